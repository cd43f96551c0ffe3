/*
 * Saves and reads the SDK token under the key "snakeToken" in the app's default shared
 * preferences.
 */
package com.galravia.snake.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class DataUtil {
  public static String getSnakeToken(Context ctx) {
    SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(ctx);
    // Null until setSnakeToken has stored a value.
    String token = prf.getString("snakeToken", null);

    return token;
  }

  public static void setSnakeToken(Context ctx, String snakeToken) {
    SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(ctx);
    // apply() writes to disk in the background, but the in-memory preferences already hold the new
    // value for the next read.
    prf.edit().putString("snakeToken", snakeToken).apply();
  }
}
