/*
 * On its first call, getInstance builds the one handler, and building it installs it as the JVM
 * default while keeping the previous default. On a crash it posts a report (app id, channel id,
 * stack trace and device details) asynchronously. It then blocks the crashing thread on a latch
 * until the callback runs or five seconds pass, and passes the exception on.
 */
package com.galravia.snake.common;

import android.content.Context;
import android.util.Log;

import com.galravia.snake.GlobalConstantPool;
import com.galravia.snake.common.util.CrashRequest;
import com.galravia.snake.common.util.DataService;
import com.galravia.snake.common.util.DeviceInfo;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Sends every uncaught exception to the server's crashlytics, then hands it to the handler that
 * was there before.
 */
public class SnakeCrashHandler implements Thread.UncaughtExceptionHandler {
  private static SnakeCrashHandler instance;
  private Context context;
  private Thread.UncaughtExceptionHandler defaultHandler;

  private SnakeCrashHandler(Context context) {
    // Keeps the application context, so the static instance does not hold on to an activity.
    this.context = context.getApplicationContext();
    defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler(this);
  }

  public static SnakeCrashHandler getInstance(Context context) {
    // Only the first call's context is used; later calls get the existing handler, and their own
    // context is ignored.
    if (instance == null) {
      instance = new SnakeCrashHandler(context);
    }
    return instance;
  }

  @Override
  public void uncaughtException(Thread thread, Throwable ex) {
    final CountDownLatch sent = new CountDownLatch(1);
    CrashRequest request = new CrashRequest(GlobalConstantPool.getInstance().getAppid(),
        GlobalConstantPool.getInstance().getChannelID(), Log.getStackTraceString(ex), new DeviceInfo(context));
    DataService dataService = new DataService(context, Entity.SERVER_URL);
    dataService.crashlytics(request, dataService.new ServiceCallback<DataService.SnakeResponse>() {
      @Override
      public void onFinished(int code, String errorInfo, DataService.SnakeResponse response) {
        // super logs a failed request; the latch is released on success and failure alike.
        super.onFinished(code, errorInfo, response);
        sent.countDown();
      }
    });
    try {
      sent.await(5, TimeUnit.SECONDS);
    } catch (InterruptedException e) {
      Log.e("snake", "crash report interrupted");
    }
    // With no earlier handler, the exception stops here once the wait ends.
    if (defaultHandler != null) {
      defaultHandler.uncaughtException(thread, ex);
    }
  }
}
