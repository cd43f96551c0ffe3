package com.galravia.sdk.tgame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.galravia.snake.SnakeRoleInfo;
import com.galravia.snake.SnakeSDK;
import com.galravia.snake.common.SnakeCrashHandler;
import sdkserver.SdkServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the app as Android and Unity would, and reads what Unity receives. */
final class TestSupport {
    private TestSupport() {
    }

    /** The app keeps singletons in static fields; each test starts without them. */
    static void resetSingletons() throws Exception {
        for (Object[] f : new Object[][]{{SDKMgr.class, "mInstance"}, {SnakeSDK.class, "instance"},
                {SnakeRoleInfo.class, "instance"}, {QuickSDKMgr.class, "mInstance"},
                {SnakeCrashHandler.class, "instance"}}) {
            Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        SDKMgr.Channel = "";
        ShadowLog.clear();
    }

    /** Starts MainActivity and answers its permission request as the player would. */
    static MainActivity startMain(boolean grant) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
        return activity;
    }

    /** Starts the server stand-in and points the app's fixed hosts at it through the proxy setting. */
    static SdkServer startServer(File files) throws Exception {
        SdkServer server = new SdkServer(0, files);
        server.proxyThisJvm();
        return server;
    }

    static void stopServer(SdkServer server) {
        server.stop();
        for (String scheme : new String[]{"http", "https"}) {
            System.clearProperty(scheme + ".proxyHost");
            System.clearProperty(scheme + ".proxyPort");
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    /** The messages that Unity's GameManager received for this method, oldest first. */
    static List<String> unity(String method) {
        List<String> messages = new ArrayList<>();
        String prefix = SDKMgr.GameObject + "." + method + ": ";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.startsWith(prefix)) {
                messages.add(item.msg.substring(prefix.length()));
            }
        }
        return messages;
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

}
