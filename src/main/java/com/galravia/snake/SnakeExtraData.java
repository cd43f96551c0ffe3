/*
 * Hands the SDK a data string, such as role details, for an activity.
 */
package com.galravia.snake;

import android.app.Activity;

public interface SnakeExtraData {
    void setExtraData(Activity activity, String data);
}
