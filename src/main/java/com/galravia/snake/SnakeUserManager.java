/*
 * Login and logout for an activity. login takes no callback; setLoginCallback registers a separate
 * one.
 */
package com.galravia.snake;

import android.app.Activity;

public interface SnakeUserManager {
    void login(Activity activity, Object penetrateObject);

    void logout(Activity activity, SnakeLogoutCallback logoutCallback);

    void setLoginCallback(Activity activity, SnakeLoginCallback loginCallback);
}
