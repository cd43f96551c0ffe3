package com.galravia.snake;

public interface SnakeAccountSwitchCallback {
    /** userInfo is null when the platform logged out and the player must log in again. */
    void accountSwitchSuccess(SnakeUserInfo userInfo);
}
