/*
 * Starts an account switch and registers the callback that reports its outcome.
 */
package com.galravia.snake;

import android.app.Activity;

public interface SnakeAccountSwitch {
    void accountSwitch(Activity activity);

    void setAccountSwitchCallback(Activity activity, SnakeAccountSwitchCallback callback);
}
