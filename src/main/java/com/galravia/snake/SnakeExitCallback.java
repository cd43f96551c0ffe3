/*
 * Exit outcome: success, or failure with an error message.
 */
package com.galravia.snake;

public interface SnakeExitCallback {
    void onExitSuccess();

    void onExitFailed(String errorMsg);
}
