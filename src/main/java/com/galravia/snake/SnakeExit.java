/*
 * Runs the exit flow and reports its outcome to the given callback.
 */
package com.galravia.snake;

import android.app.Activity;

public interface SnakeExit {
    void exit(Activity activity, SnakeExitCallback callback);
}
