package com.quicksdk;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

/**
 * Stand-in for QuickSDK's account calls: login signs in a guest kept on the device, with a fresh
 * token each time.
 */
public class User {
    private static final User instance = new User();
    private boolean loggedIn;

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("quicksdk_guest", Activity.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            prefs.edit().putString("uid", uid).apply();
        }
        loggedIn = true;
        // This stub calls the login notifier before login returns, with no login screen, while
        // QuickSDK answers only after its login screen closes.
        QuickSDK.getInstance().loginNotifier.onSuccess(new UserInfo(uid, "guest_" + uid, UUID.randomUUID().toString()));
    }

    public void logout(Activity activity) {
        loggedIn = false;
        QuickSDK.getInstance().logoutNotifier.onSuccess();
    }

    public boolean isLogin(Activity activity) {
        return loggedIn;
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean createRole) {
        Log.i("QuickSDK", "setGameRoleInfo " + roleInfo + " create=" + createRole);
    }
}
