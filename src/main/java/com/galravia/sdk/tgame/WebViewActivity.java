/*
 * A short-lived bridge with no layout. onCreate starts the capture or pick activity at once, and
 * onActivityResult writes the result to one file, tells Unity and finishes. The request code
 * decides where the bytes come from: the camera's bitmap in the result extras, or the picked
 * content streamed through the content resolver.
 */
package com.galravia.sdk.tgame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Started by TakePhoto: type "takePhoto" opens the camera, any other type the photo album. The
 * picture is saved in the app's files folder and its path goes to Unity as OnTakePhoto.
 */
public class WebViewActivity extends Activity {
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_ALBUM = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if ("takePhoto".equals(getIntent().getStringExtra("type"))) {
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_ALBUM);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty result sends nothing to Unity, but finish still runs below.
		if (resultCode == RESULT_OK && data != null) {
			// Every photo overwrites the same photo.png, so a later photo replaces the earlier one
			// at the same path.
			File photo = new File(getFilesDir(), "photo.png");
			try (OutputStream out = new FileOutputStream(photo)) {
				if (requestCode == REQUEST_CAMERA) {
					Bitmap bitmap = (Bitmap) data.getExtras().get("data");
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				} else {
					try (InputStream in = getContentResolver().openInputStream(data.getData())) {
						byte[] buf = new byte[4096];
						int len;
						while ((len = in.read(buf)) != -1) {
							out.write(buf, 0, len);
						}
					}
				}
				// Sent only after the file has been written. Any exception, such as a result
				// without the bitmap extra, is logged and Unity hears nothing.
				UnityPlayer.UnitySendMessage(SDKMgr.GameObject, "OnTakePhoto", photo.getPath());
			} catch (Exception e) {
				Log.e(SDKMgr.LogTag, "save photo failed", e);
			}
		}
		finish();
	}
}
