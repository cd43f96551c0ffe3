/*
 * Login outcome: user info or a failure reason, each with an extra object.
 */
package com.galravia.snake;

public interface SnakeLoginCallback {
    void onLoginSuccess(SnakeUserInfo userInfo, Object extra);

    void onLoginFailed(String reason, Object extra);
}
