package com.galravia.sdk.tgame;

import android.content.Context;

/**
 * Looks resources up by name, so the code does not depend on the generated R class.
 */
public class CPResourceUtil {
	public static int getStringId(Context context, String name) {
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}

	public static int getDrawableId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
}
