/*
 * Shows each splash image for about two seconds, centered and scaled to fit, then calls enterGame
 * on SnakeSplashActivity.instence. setSplashImgs decodes all images up front and starts a
 * background thread that counts 200 ms ticks, moves the index num forward every ten ticks and
 * requests a redraw with postInvalidate; onDraw then paints bitmap[num]. onSizeChanged records the
 * view size that onDraw scales against, and bitmapRecycle frees the images when the activity is
 * destroyed.
 */
package com.galravia.snake.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;

public class SnakeSplashView extends ImageView {
  //要跳入游戏的就直接在 runnable内修改num的值  num = bitmap长度 即可
  public Bitmap[] bitmap;
  /**
   * Index of the image on screen; the timer thread writes it and onDraw reads it on the UI thread.
   */
  int num = 0;
  /**
   * Number of 200 ms ticks since the timer thread started.
   */
  int splashTime = 0;
  private float scale;
  private int width;
  private int height;
  private Context context;
  private Matrix scaleMatrix;
  private Paint paint;
  /**
   * Cleared after the last image has had its turn, which ends the timer loop.
   */
  private boolean changeRun = true;

  Runnable splashRun = new Runnable() {
    @Override
    public void run() {
      while (changeRun) {
        try {
          Thread.sleep(200);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        splashTime++;
        // Every tenth tick, about 2 s. With three images, num reaches 3 after 30 ticks, about 6 s,
        // and enterGame then runs on this timer thread rather than the UI thread.
        if (splashTime % 10 == 0) {
          num++;
          if (num == bitmap.length) {
            changeRun = false;
            SnakeSplashActivity.instence.enterGame();
          } else {
            postInvalidate();
          }
        }
      }
    }
  };

  public SnakeSplashView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    this.context = context;
    this.setScaleType(ScaleType.MATRIX);

    scaleMatrix = new Matrix();
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  }

  public SnakeSplashView(Context context) {
    this(context, null);
  }

  public SnakeSplashView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public void setSplashImgs(String[] imagesNames) {
    // An empty folder skips the splash: enterGame runs at once and no thread starts.
    if (imagesNames.length == 0) {
      SnakeSplashActivity.instence.enterGame();
    } else {
      bitmap = new Bitmap[imagesNames.length];
      for (int i = 0; i < imagesNames.length; i++) {
        try {
          bitmap[i] = BitmapFactory.decodeStream(context.getAssets().open("snake_splash_images/" + imagesNames[i]));
          // decodeStream returns null for data it cannot decode; treating that as an I/O error
          // means one bad image skips the whole splash without starting the timer.
          if (bitmap[i] == null) {
            throw new IOException("cannot decode " + imagesNames[i]);
          }
        } catch (IOException e) {
          Log.e("snake", "get splash images failed!");
          SnakeSplashActivity.instence.enterGame();
          return;
        }
      }
      new Thread(splashRun).start();
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    width = w;
    height = h;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Nothing to draw before images are loaded, or once num has moved past the last index.
    if (bitmap == null || num >= bitmap.length || bitmap[num] == null) return;
    scaleMatrix.reset();
    int imageW = bitmap[num].getWidth();
    int imageH = bitmap[num].getHeight();
    // Example: a 2000x500 image in a 1000x800 view is only too wide, so scale = 1000 / 2000 = 0.5.
    // Otherwise the smaller ratio wins, so a 500x400 image in the same view gets min(2, 2) = 2 and
    // is enlarged.
    if (imageW > width && imageH < height) {
      scale = 1.0f * width / imageW;
    } else if (imageW < width && imageH > height) {
      scale = 1.0f * height / imageH;
    } else {
      scale = Math.min(1.0f * width / imageW, 1.0f * height / imageH);
    }
    // Integer division can leave the image up to one pixel off center.
    int dx = width / 2 - imageW / 2;
    int dy = height / 2 - imageH / 2;

    scaleMatrix.postTranslate(dx, dy);
    // The image is centered first and then scaled about the view center, so it stays centered at
    // any scale.
    scaleMatrix.postScale(scale, scale, width / 2, height / 2);

    // draw to the canvas
    canvas.drawBitmap(bitmap[num], scaleMatrix, paint);
  }

  /**
   * Skips bitmaps that are null or already recycled, so a second call frees nothing more.
   */
  public void bitmapRecycle() {
    if (bitmap == null || bitmap.length == 0) return;
    for (Bitmap bm : bitmap) {
      if (bm != null && !bm.isRecycled()) {
        bm.recycle();
      }
    }
  }
}
