package com.cgamex.usdk.api;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for the CGamex channel SDK (sign-in and billing). Login signs in a guest account kept
 * on the device, with a fresh token each time; payment answers unpaid (event 21) unless a test's
 * own call of answerNextPay chose another answer. Results reach the handler given to init.
 */
public class CGamexSDK {
    private static final String TAG = "CGamexSDK";
    private static SDKConfig config;
    private static IEventHandler eventHandler;
    private static int nextPayEvent = 21;

    public static void init(SDKConfig sdkConfig, IEventHandler handler) {
        config = sdkConfig;
        eventHandler = handler;
        Log.i(TAG, "init appId=" + config.appId);
    }

    public static void login(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("cgamex_guest", Activity.MODE_PRIVATE);
        String userId = prefs.getString("user_id", null);
        if (userId == null) {
            userId = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            prefs.edit().putString("user_id", userId).apply();
        }
        Bundle args = new Bundle();
        args.putSerializable("key_user", new UserInfo(userId, "guest_" + userId, UUID.randomUUID().toString()));
        deliver(activity, 17, args);
    }

    public static void logout(Activity activity) {
        deliver(activity, 23, null);
    }

    /** For tests only: the answer to the next payment, 20 paid or 22 cancelled. */
    public static void answerNextPay(int event) {
        nextPayEvent = event;
    }

    public static void pay(Activity activity, PayParams params) {
        Log.i(TAG, "pay " + params);
        int event = nextPayEvent;
        nextPayEvent = 21;
        deliver(activity, event, null);
    }

    public static void exit(Activity activity, GameInfo gameInfo, final IExitGameListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onSdkExit();
            }
        });
    }

    public static void submitGameInfo(GameInfo gameInfo) {
        Log.i(TAG, "submitGameInfo " + gameInfo);
    }

    private static void deliver(Activity activity, final int what, final Bundle args) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                eventHandler.handleEvent(what, args);
            }
        });
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
