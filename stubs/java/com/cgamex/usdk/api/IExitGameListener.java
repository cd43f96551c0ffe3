package com.cgamex.usdk.api;

/** Stand-in for the CGamex SDK's exit listener. */
public interface IExitGameListener {
    void onSdkExit();
}
