/*
 * Connects the game to the SDK: applicationInit requests missing runtime permissions, builds the
 * SDK config from manifest metadata and the configured orientation, and registers a
 * CGamexEventHandler for SDK events. The activity lifecycle methods forward to the matching SDK
 * calls. On Android 6.0 and later the crash handler starts only when storage and phone permissions
 * are all held, either right away or once onRequestPermissionsResult reports every requested one
 * granted. onCreate also marks the game as entered so the next role data is submitted to the SDK.
 */
package com.galravia.snake;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.cgamex.usdk.api.CGamexSDK;
import com.cgamex.usdk.api.SDKConfig;
import com.galravia.snake.common.Config;
import com.galravia.snake.common.Entity;
import com.galravia.snake.common.SnakeCrashHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SnakeChannelProxy implements SnakeChannel{
    @Override
    public void applicationInit(Activity activity) {
        applicationInit(activity, false);
    }

    @Override
    public void applicationInit(Activity activity, boolean callback) {
        // The permission request is asynchronous, so SDK init below goes ahead without waiting for
        // the user's answer.
        checkPermissionForVersionM(activity);
        SDKConfig config = new SDKConfig();
        // The app id must parse as a long, or parseLong throws NumberFormatException and the SDK
        // is never initialised.
        String appIdStr = Config.getManifestMeta(activity, "CGAMEX_APPID", Entity.SNAKE_META_DATA_TYPE_INT);
        String secret = Config.getManifestMeta(activity, "CGAMEX_APPKEY", Entity.SNAKE_META_DATA_TYPE_STRING);
        config.setAppId(Long.parseLong(appIdStr));
        config.setAppKey(secret);
        // Only the exact string "portrait" selects orientation 1; any other value, including null
        // when init has not run, selects 0.
        if ("portrait".equals(GlobalConstantPool.getInstance().getScreenOrientation())) {
            config.setOrientation(1);
        } else {
            config.setOrientation(0);
        }
        CGamexSDK.init(config, new CGamexEventHandler(activity));
    }

    @Override
    public void onCreate(Activity activity) {
        GlobalConstantPool.getInstance().setEnterGame(true);
        CGamexSDK.onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        CGamexSDK.onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        CGamexSDK.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        CGamexSDK.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        CGamexSDK.onStop(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        CGamexSDK.onRestart(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        CGamexSDK.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onDestroy(Activity activity) {
        CGamexSDK.onDestroy(activity);
    }

    @Override
    public void applicationDestroy(Activity activity) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Matches the request code passed to requestPermissions in checkPermissionForVersionM.
        if (requestCode == Entity.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS) {
            // Each result is mapped by permission and then checked; a single denial among several
            // logs an error and leaves the crash handler unstarted. Empty arrays, as when the
            // request is interrupted, leave the flag true.
            Map<String, Integer> perms = new HashMap<>();
            boolean isAllSuccess = true;
            for (int i = 0; i < permissions.length; i++) {
                perms.put(permissions[i], grantResults[i]);
            }

            for (int i = 0; i < permissions.length; i++) {
                if (perms.get(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    isAllSuccess = false;
                }
            }

            if (isAllSuccess) {
                SnakeCrashHandler.getInstance(activity);
            } else {
                Log.e("snake", "access permission refused!");
            }
        }
    }

    @SuppressLint("InlinedApi")
    private void checkPermissionForVersionM(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // permissionsNeeded collects only the denied permissions that may still be asked for;
            // addPermission leaves out those needing a rationale.
            List<String> permissionsNeeded = new ArrayList<String>();
            List<String> permissions = new ArrayList<String>();
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.READ_PHONE_STATE);
            for (int i = 0; i < permissions.size(); i++) {
                addPermission(activity, permissionsNeeded, permissions.get(i));
            }
            // Only permissions not yet granted are requested. If all are already held, no request
            // is made and the crash handler starts at once.
            if ((permissions.size() > 0) && (permissionsNeeded.size() > 0)) {
                activity.requestPermissions(permissionsNeeded.toArray(new String[permissionsNeeded.size()]), Entity.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            } else {
                // Reached when nothing is left to request, which includes a denied permission that
                // addPermission only logged, so every permission is re-checked before the crash
                // handler starts.
                boolean isAllGranted = true;
                for (int i = 0; i < permissions.size(); i++) {
                    isAllGranted &= activity.checkSelfPermission(permissions.get(i)) == PackageManager.PERMISSION_GRANTED;
                }
                if (isAllGranted) {
                    SnakeCrashHandler.getInstance(activity);
                }
            }
        }
    }

    @SuppressLint("NewApi")
    private void addPermission(Activity activity, List<String> permissionsNeed, String permission) {
        // Granted permissions are skipped. For a denied one where
        // shouldShowRequestPermissionRationale is true, the code only logs and does not ask again;
        // otherwise the permission joins the request list, which also covers the first ask.
        if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                        || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                    Log.e("snake", "access external permission refused!");
                } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                    Log.e("snake", "access phone permission refused!");
                }
            } else {
                permissionsNeed.add(permission);
            }
        }
    }
}
