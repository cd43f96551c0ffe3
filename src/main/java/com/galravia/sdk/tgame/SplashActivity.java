/*
 * Shows the Snake SDK splash on white; when the SDK calls enterGame, MainActivity starts and the
 * splash finishes, so back skips it.
 */
package com.galravia.sdk.tgame;

import android.content.Intent;
import android.graphics.Color;

import com.galravia.snake.splash.SnakeSplashActivity;

public class SplashActivity extends SnakeSplashActivity {

    @Override
    public int fillBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    public void enterGame() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
