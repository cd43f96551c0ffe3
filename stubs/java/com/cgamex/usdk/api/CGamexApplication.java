package com.cgamex.usdk.api;

import android.app.Application;

/**
 * Stand-in for the CGamex channel SDK's application class.
 */
public class CGamexApplication extends Application {
}
