/*
 * Logout outcome: success, or failure with a message text.
 */
package com.galravia.snake;

public interface SnakeLogoutCallback {
    void onLogoutSuccess();

    void onLogoutFailed(String message);
}
