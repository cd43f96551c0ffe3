package com.cgamex.usdk.api;

/** Stand-in for the CGamex SDK's init settings. */
public class SDKConfig {
    long appId;
    String appKey;
    int orientation;

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
