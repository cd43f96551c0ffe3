/*
 * Starts an account switch by calling the SDK logout and keeps the game's callback, which
 * CGamexEventHandler invokes on the resulting logout event when no logout callback is set.
 */
package com.galravia.snake;

import android.app.Activity;

import com.cgamex.usdk.api.CGamexSDK;

public class SnakeAccountSwitchProxy implements SnakeAccountSwitch{
    private SnakeAccountSwitchCallback callback;
    @Override
    public void accountSwitch(Activity activity) {
        CGamexSDK.logout(activity);
    }

    @Override
    public void setAccountSwitchCallback(Activity activity, SnakeAccountSwitchCallback callback) {
        this.callback = callback;
    }

    public SnakeAccountSwitchCallback getCallback() {
        return callback;
    }
}
