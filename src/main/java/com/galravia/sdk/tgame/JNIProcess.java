/*
 * Reads a whole asset into memory in 4 KB chunks and decodes it as UTF-8. Any read failure is
 * logged at debug level and returns "", so callers can't tell a missing asset from an empty one.
 */
package com.galravia.sdk.tgame;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class JNIProcess {
	/**
	 * The asset's text, or "" when it cannot be read.
	 */
	public static String readFromAssets(AssetManager assets, String fileName) {
		try (InputStream in = assets.open(fileName)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			// Decoding runs once, after all bytes are collected, so a multi-byte character split
			// across two chunks still decodes correctly.
			return out.toString("UTF-8");
		} catch (IOException e) {
			Log.d(SDKMgr.LogTag, "can not read asset " + fileName);
			return "";
		}
	}
}
