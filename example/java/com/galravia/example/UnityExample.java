/*
 * Runs the whole game flow in one Robolectric test and prints what happens instead of asserting. A
 * local SdkServer serves a dummy package. The test polls the splash until it starts the game
 * activity, grants permissions, then calls the Unity-facing methods in order, waiting after each
 * through settle, which prints the GameManager messages logged under the Unity tag. The last step
 * drives an update until an installer intent appears whose data points at the downloaded file.
 */
package com.galravia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.galravia.sdk.tgame.MainActivity;
import com.galravia.sdk.tgame.SplashActivity;
import com.galravia.sdk.tgame.UpdateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import sdkserver.SdkServer;

/**
 * Plays Android's, the player's and Unity's part: launches the app, allows its permissions and
 * prints every message that Unity's GameManager receives. Run: mvn -q -Pexample test
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

    @Test
    public void play() throws Exception {
        // The SDK's account/order server; the app's fixed hosts reach it through the proxy and trust settings.
        File served = Files.createTempDirectory("served").toFile();
        // A 64 KiB file of zero bytes is served as game.apk; the update step asks for that name,
        // so the size printed at the end can be compared with 65536.
        Files.write(new File(served, "game.apk").toPath(), new byte[64 * 1024]);
        SdkServer server = new SdkServer(0, served);
        server.proxyThisJvm();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next;
        // Polls every 100 ms, with no time limit, until the splash has started its next activity;
        // that intent then builds the game activity.
        while ((next = shadowOf(splash).getNextStartedActivity()) == null) {
            Thread.sleep(100);
        }
        System.out.println("splash opened " + next.getComponent().getShortClassName());

        MainActivity game = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The game activity requests permissions while it is set up, and the test answers as the
        // player. It grants them in the shadow application first, so permission checks inside the
        // callback see them as granted. It then calls onRequestPermissionsResult itself with one
        // PERMISSION_GRANTED (0) per permission, e.g. {0, 0, 0} for three.
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        System.out.println("player allows " + Arrays.toString(request.requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        settle();
        System.out.println("isSdkInited: " + game.isSdkInited());

        System.out.println("Unity calls setNotification and initNotification (daily at 20:30)");
        game.setNotification("Daily gift", "Come back for your gift", "0+1+2+3+4+5+6", 1);
        // One Notify entry: id 1 at 20:30:00 with t_day -1, the daily case; the next print shows
        // how many alarms the shadow AlarmManager recorded.
        game.initNotification("{\"notifies\":[{\"t_id\":1,\"t_notify_time\":\"20_30_0\",\"t_day\":-1}]}");
        AlarmManager alarms = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
        System.out.println("alarms scheduled: " + shadowOf(alarms).getScheduledAlarms().size());
        System.out.println("getMobileInfo: " + game.getMobileInfo());

        System.out.println("Unity calls onLogin");
        game.onLogin();
        settle();
        System.out.println("Unity calls setGameRoleInfo");
        game.setGameRoleInfo("s1", "Server One", "r9", "Hero", "12", "300", "2", "Guild", "1700000000", "AAA");
        System.out.println("Unity calls onPay (6 yuan)");
        game.onPay("s1", "Server One", "Hero", "r9", "300", "2", "12", "Guild", "gem60", "60 gems", "gems",
                "T100", "0.99", 1, "6", "https://game.example/paid", "{}", "gem");
        settle();
        System.out.println("Unity calls onLogout");
        game.onLogout();
        settle();
        System.out.println("Unity calls onLogin, then onExit");
        game.onLogin();
        settle();
        game.onExit("OK", "Cancel", "Exit", "Leave the game?");
        // Runs up to 250 rounds of 20 ms, about five seconds, idling the main looper until the
        // exit flow finishes the activity.
        for (int i = 0; i < 250 && !game.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("game finishing: " + game.isFinishing());

        // The device's storage: the update lands in /sdcard/download.
        new File("/sdcard/download").mkdirs();
        System.out.println("Unity calls updateApplication");
        game.updateApplication("http://sdk.gameapi.example:8080/game.apk", "2.0");
        // Drains started intents without sleeping until it reaches one whose class name ends with
        // UpdateActivity; any intents started before it are dropped.
        while (!(next = shadowOf(game).getNextStartedActivity()).getComponent().getClassName().endsWith("UpdateActivity")) {
            // the permission request was answered above
        }
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, next).setup().get();
        Intent install;
        // Waits with no limit for an intent that carries data, skipping intents without data; that
        // data's path names the downloaded file whose length is printed.
        while ((install = shadowOf(update).getNextStartedActivity()) == null || install.getData() == null) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("installer opened: " + install.getData() + " ("
                + new File(install.getData().getPath()).length() + " bytes)");
        server.stop();
    }

    /** Lets the app's threads and main looper run until Unity gets a message (five seconds at most). */
    private void settle() throws InterruptedException {
        // At most 250 rounds of 20 ms, so after about five seconds it gives up without any error.
        for (int i = 0; i < 250; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            boolean got = false;
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
                if (item.msg.startsWith("GameManager.")) {
                    System.out.println("Unity gets " + item.msg);
                    got = true;
                }
            }
            // Clears the logs of every tag each round, so no message is printed twice; a round
            // that finds several messages prints all of them before returning.
            ShadowLog.clear();
            if (got) {
                return;
            }
        }
    }
}
