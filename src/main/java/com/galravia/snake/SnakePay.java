/*
 * Starts a payment for an activity from one SnakePayParam object.
 */
package com.galravia.snake;

import android.app.Activity;

public interface SnakePay {
    void pay(Activity activity, SnakePayParam snakePayParam);
}
