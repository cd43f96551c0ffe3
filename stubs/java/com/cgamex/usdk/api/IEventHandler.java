package com.cgamex.usdk.api;

import android.os.Bundle;

/** Stand-in for the CGamex SDK's event listener. */
public interface IEventHandler {
    void handleEvent(int what, Bundle args);
}
