/*
 * QuickSDK splash on a white background; onSplashStop opens MainActivity and finishes the splash,
 * so it leaves the back stack.
 */
package com.galravia.sdk.tgame;

import android.content.Intent;
import android.graphics.Color;

import com.quicksdk.QuickSdkSplashActivity;

public class SplashQuickActivity extends QuickSdkSplashActivity {
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    public void onSplashStop() {
        Intent intent = new Intent(SplashQuickActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
