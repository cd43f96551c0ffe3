/*
 * Base for user managers that keeps the login callback set through setLoginCallback; subclasses
 * read it with getLoginCallback. userInfoCheck does nothing here.
 */
package com.galravia.snake;

import android.app.Activity;

public abstract class SnakeUserCheckProxy implements SnakeUserManager {

    /**
     * Stays null until setLoginCallback runs.
     */
    private SnakeLoginCallback loginCallback;

    public void userInfoCheck(Activity activity, SnakeUserInfo snakeUserInfo, Object penetrateObject) {

    }
    
    public SnakeLoginCallback getLoginCallback() {
        return loginCallback;
    }

    @Override
    public void setLoginCallback(Activity activity, SnakeLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }
}
