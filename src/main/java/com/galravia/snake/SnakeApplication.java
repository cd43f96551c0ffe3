/*
 * Loads the shared config into GlobalConstantPool at startup; below Android 6.0 it starts the
 * crash handler here, while on later versions SnakeChannelProxy starts it once permissions are
 * granted.
 */
package com.galravia.snake;

import android.os.Build;

import com.cgamex.usdk.api.CGamexApplication;
import com.galravia.snake.common.SnakeCrashHandler;

public class SnakeApplication extends CGamexApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        // 全局常量池如果在别的Application中初始化了，注意初始化顺序
        GlobalConstantPool.getInstance().init(this);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            SnakeCrashHandler.getInstance(this);
        }
    }
}
