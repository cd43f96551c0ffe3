package com.galravia.snake;

public interface SnakePayCallback {
    void onPaySuccess(String result);

    /** message is "cancel" when the player cancelled. */
    void onPayFailed(String message);
}
