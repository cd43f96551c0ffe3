package com.quicksdk;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for QuickSDK's extra functions: of them it offers the user centre (102) alone.
 */
public class Extend {
    private static final int CHANNEL_TYPE = 1;
    private static final int USER_CENTER = 102;
    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    public int getChannelType() {
        return CHANNEL_TYPE;
    }

    public boolean isFunctionSupported(int type) {
        return type == USER_CENTER;
    }

    public void callFunction(Activity activity, int type) {
        Log.i("QuickSDK", "callFunction " + type + (isFunctionSupported(type) ? " shown" : " not supported"));
    }
}
