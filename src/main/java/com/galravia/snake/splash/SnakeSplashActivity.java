/*
 * Base activity for a splash screen: it goes full screen, lists the images in the asset folder
 * snake_splash_images in sorted order, and hands them to a SnakeSplashView that calls enterGame
 * once the images have been shown or cannot be loaded. Subclasses supply the background color and
 * what enterGame does.
 */
package com.galravia.snake.splash;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import java.io.IOException;
import java.util.Arrays;

public abstract class SnakeSplashActivity extends Activity {
  /**
   * Assigned before the view is built because SnakeSplashView calls enterGame through this field,
   * possibly already inside setSplashImgs.
   */
  public static SnakeSplashActivity instence;
  String[] imagesNames;

  SnakeSplashView ssv;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must come before setContentView, since requestWindowFeature throws once content has been
    // added.
    setFullScreen();
    init();
    instence = this;

    ssv = new SnakeSplashView(this);

    ssv.setBackgroundColor(fillBackgroundColor());
    ssv.setSplashImgs(imagesNames);

    setContentView(ssv);
  }

  private void init() {
    imagesNames = new String[0];
    try {
      imagesNames = getAssets().list("snake_splash_images");
      // Name order is display order, e.g. 01.png before 02.png.
      Arrays.sort(imagesNames);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  private void setFullScreen() {
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (ssv != null) {
      ssv.bitmapRecycle();
    }
  }

  public abstract int fillBackgroundColor();

  public abstract void enterGame();
}
