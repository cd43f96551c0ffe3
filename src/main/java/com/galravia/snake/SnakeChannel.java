/*
 * Every method receives the activity it concerns, except onNewIntent, which gets only the new
 * intent. The result and permission methods take the same arguments as Activity's own callbacks,
 * plus that activity.
 */
package com.galravia.snake;

import android.app.Activity;
import android.content.Intent;

/**
 * Channel SDK start-up and the activity lifecycle.
 */
public interface SnakeChannel {
    void applicationInit(Activity activity);

    /**
     * Variant of applicationInit that takes an extra loginWillCallback flag.
     */
    void applicationInit(Activity activity, boolean loginWillCallback);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onNewIntent(Intent intent);

    void onDestroy(Activity activity);

    void applicationDestroy(Activity activity);
}
