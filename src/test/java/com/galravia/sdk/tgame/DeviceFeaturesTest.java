/*
 * Exercises MainActivity's device-facing calls under Robolectric. Each test starts from cleared
 * singletons and a MainActivity whose permission request was granted. Most tests call one
 * MainActivity method, then read the shadowed Android service it should have touched or the
 * messages Unity received, as collected by TestSupport.unity. The update and photo tests follow
 * MainActivity into the UpdateActivity or WebViewActivity it starts. They build that activity from
 * the captured intent, then answer or inspect what it starts in turn.
 */
package com.galravia.sdk.tgame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.galravia.sdk.tgame.TestSupport.unity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.galravia.sdk.mobile.MobileInfo;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import sdkserver.SdkServer;

/** MainActivity's device features: notifications, mobile info, update, photo, video, clipboard and storage. */
@RunWith(RobolectricTestRunner.class)
public class DeviceFeaturesTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        activity = TestSupport.startMain(true);
        // Drains every intent started during startup, so started() and later queue checks see only
        // intents caused by the call under test.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the permission request is answered
        }
    }

    /**
     * Pops started intents oldest first, skipping implicit ones and those for other classes, and
     * returns the first match. Skipped intents are gone for later calls, and an emptied queue ends
     * in an AssertionError naming the class.
     */
    private Intent started(Activity from, String className) {
        for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(className)) {
                return intent;
            }
        }
        throw new AssertionError(className + " was not started");
    }

    /**
     * Read afresh on each call, so after cancelNotifies or a failed initNotification it shows what
     * the shadow AlarmManager holds at that moment.
     */
    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    @Test
    public void notificationsAreScheduledPostedOnListedDaysAndCancelled() throws Exception {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives the 0 to 6
        // numbering the day lists use; a Wednesday gives 3.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        // Notification 1 lists today among its '+'-separated days, so a receiver call today should
        // post it.
        activity.setNotification("Daily", "Come back", today + "+9", 1);
        // Notification 2 lists only tomorrow; the modulo wraps Saturday (6) to Sunday (0), so it
        // is never due today.
        activity.setNotification("Later", "Not today", ((today + 1) % 7) + "", 2);
        // Times read hour_minute_second. Day -1 should give a daily repeating alarm and day 2 a
        // single alarm two days ahead, which the loop tells apart by repeat interval.
        activity.initNotification("{\"notifies\":[{\"t_id\":1,\"t_notify_time\":\"0_0_1\",\"t_day\":-1},"
                + "{\"t_id\":2,\"t_notify_time\":\"20_30_0\",\"t_day\":2}]}");
        List<ShadowAlarmManager.ScheduledAlarm> alarms = alarms();
        assertEquals(2, alarms.size());
        // Expected one-shot trigger is two days from now at 20:30:00, so a run on the 10th at
        // 14:05 expects the 12th at 20:30:00.
        Calendar later = Calendar.getInstance();
        later.add(Calendar.DAY_OF_MONTH, 2);
        later.set(Calendar.HOUR_OF_DAY, 20);
        later.set(Calendar.MINUTE, 30);
        later.set(Calendar.SECOND, 0);
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            if (alarm.getIntervalMs() == AlarmManager.INTERVAL_DAY) {
                assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
            } else {
                // Compared in whole seconds because later keeps the current millisecond field,
                // which is never reset.
                assertEquals(later.getTimeInMillis() / 1000, alarm.getTriggerAtMs() / 1000);
            }
        }

        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notify code is 10 plus the notification id, so 12 is id 2, matching QuickSdkTest's
        // DailyNotify_12 for id 2. Id 2 is not due today, so nothing is posted.
        new BYDailyNotifyReceiver().onReceive(activity, new Intent().putExtra("notifyCode", 12));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        // Code 11 is id 1, due today, so it is posted under id 11 with the title and text set at
        // the start.
        new BYDailyNotifyReceiver().onReceive(activity, new Intent().putExtra("notifyCode", 11));
        Notification posted = shadowOf(notifications).getNotification(11);
        assertEquals("Daily", shadowOf(posted).getContentTitle());
        assertEquals("Come back", shadowOf(posted).getContentText());
        // The icon is found by resource name, so renaming that drawable changes the expected id.
        assertEquals(CPResourceUtil.getDrawableId(activity, "icon_normal_qct"), posted.icon);

        // Ids are joined with '+' like the day lists, and one call cancels both alarms.
        activity.cancelNotifies("1+2");
        assertTrue(alarms().isEmpty());
        // Malformed JSON must neither throw nor schedule anything.
        activity.initNotification("not json");
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void mobileInfoDescribesTheDevice() throws Exception {
        // The model is the value Robolectric reports for the device build.
        MobileInfo info = Tools.parseJsonToObj(activity.getMobileInfo(), MobileInfo.class);
        assertEquals("robolectric", info.MobileModel);
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, info.ScreenW);
        assertTrue(info.ScreenDpi > 0);
        // CpuFrequency must equal the third whitespace-separated token of the second line of the
        // host's /proc/cpuinfo, so this test needs a host with that file.
        try (BufferedReader cpu = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            cpu.readLine();
            assertEquals(cpu.readLine().split("\\s+")[2], info.CpuFrequency);
        }
        // Without phone-state permission getMobileInfo must still succeed and report the model.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        assertEquals("robolectric", Tools.parseJsonToObj(activity.getMobileInfo(), MobileInfo.class).MobileModel);
    }

    @Test
    public void updateDownloadsInPartsMergesAndInstalls() throws Exception {
        // Seeded random bytes of a fixed size let the byte-for-byte check below catch a lost,
        // doubled or misordered part after merging.
        File served = Files.createTempDirectory("served").toFile();
        byte[] apk = new byte[100_001];
        new Random(7).nextBytes(apk);
        Files.write(new File(served, "game.apk").toPath(), apk);
        // The downloaded name carries the version passed to updateApplication; deleting it first
        // keeps a file from an earlier run from passing the comparison.
        File target = new File("/sdcard/download/hqg_update_2.0.apk");
        target.getParentFile().mkdirs();
        target.delete();
        SdkServer server = TestSupport.startServer(served);
        try {
            activity.updateApplication("http://sdk.gameapi.example:8080/game.apk", "2.0");
            // Built from the very intent MainActivity started, so UpdateActivity gets whatever
            // MainActivity put in it.
            UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class,
                    started(activity, UpdateActivity.class.getName())).setup().get();
            // The download runs off the main thread; peek leaves the installer intent queued for
            // the next line to take.
            TestSupport.waitFor(() -> shadowOf(update).peekNextStartedActivity() != null);
            Intent install = shadowOf(update).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals(Uri.fromFile(target), install.getData());
            assertArrayEquals(apk, Files.readAllBytes(target.toPath()));

            // a failed download ends without opening the installer
            activity.updateApplication("http://sdk.gameapi.example:8080/missing.apk", "2.2");
            // missing.apk is not in the served folder, so this download fails.
            UpdateActivity failed = Robolectric.buildActivity(UpdateActivity.class,
                    started(activity, UpdateActivity.class.getName())).setup().get();
            // The 'end' line comes once from the successful update and once from the failed one,
            // so a failure still reaches the same ending step.
            TestSupport.waitFor(() -> Collections.frequency(TestSupport.logs("ZHou"), "end") == 2);
            assertEquals(2, Collections.frequency(TestSupport.logs("ZHou"), "end"));
            assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().startsWith("下载异常"));
            assertEquals(null, shadowOf(failed).getNextStartedActivity());
        } finally {
            // Stops the server and clears its proxy properties, then removes both version-named
            // files so later runs start clean.
            TestSupport.stopServer(server);
            target.delete();
            new File("/sdcard/download/hqg_update_2.2.apk").delete();
        }
    }

    @Test
    public void updateWithoutUrlDownloadsNothing() {
        // With an empty URL UpdateActivity only shows a toast; idle runs the main-looper work that
        // shows it.
        activity.updateApplication("", "2.1");
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class,
                started(activity, UpdateActivity.class.getName())).setup().get();
        TestSupport.idle();
        assertEquals("无法获取更新地址，请重试", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(update).getNextStartedActivity());
    }

    @Test
    public void photoFromCameraOrAlbumReachesUnity() throws Exception {
        activity.TakePhoto("takePhoto");
        WebViewActivity camera = Robolectric.buildActivity(WebViewActivity.class,
                started(activity, WebViewActivity.class.getName())).setup().get();
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera answer carries a 4x4 bitmap in 'data'. The activity must write it to a
        // non-empty file, send that path to OnTakePhoto and finish.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        File photo = new File(unity("OnTakePhoto").get(0));
        assertTrue(photo.length() > 0);
        assertTrue(camera.isFinishing());

        // Three known bytes let the album case prove that the file named to Unity holds exactly
        // the picked content.
        File picked = File.createTempFile("picked", ".png");
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        activity.TakePhoto("album");
        WebViewActivity album = Robolectric.buildActivity(WebViewActivity.class,
                started(activity, WebViewActivity.class.getName())).setup().get();
        Intent pick = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The album answer carries only the file's Uri; its result is the second OnTakePhoto
        // message, after the camera one.
        shadowOf(album).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(unity("OnTakePhoto").get(1)).toPath()));
    }

    @Test
    public void videoAndLogoAreShownThenRemoved() {
        // Child 0 of the content view is the UnityPlayer view, so the overlays land at indexes 1
        // and 2.
        ViewGroup content = UnityPlayer.currentActivity.findViewById(android.R.id.content);
        activity.playeVideo();
        assertTrue(content.getChildAt(1) instanceof ImageView);
        assertTrue(content.getChildAt(2) instanceof VideoView);
        activity.removeLogoView();
        assertEquals(1, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
    }

    @Test
    public void playerKeepsItsSizeOnConfigurationChange() {
        // A copy of the current configuration is enough to trigger the resize; afterwards the
        // player view must span the screen in pixels.
        activity.onConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
        ViewGroup.LayoutParams player = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).getLayoutParams();
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, player.width);
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels, player.height);
    }

    @Test
    public void clipboardMemoryPathsAndLifecycle() {
        activity.copyToClipBoard("invite-42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        ActivityManager.MemoryInfo low = new ActivityManager.MemoryInfo();
        low.lowMemory = true;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(low);
        assertTrue(activity.isLowMemory());

        String files = activity.getFilesDir().getPath();
        assertEquals(files, activity.getInternalStoragePath());
        // getWriteAblePath reads the storage state on each call and falls back to the internal
        // files path when external storage is removed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals(files, activity.getWriteAblePath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath(), activity.getWriteAblePath());

        // getResID looks a resource up by name and type and gives 0 when none exists.
        assertTrue(activity.getResID("qqz_load_img", "drawable") > 0);
        assertEquals(0, activity.getResID("no_such_image", "drawable"));
        assertEquals("", activity.getMainDataCode());
        // The appid in this asset is the one crash reports carry in SnakeChannelTest.
        assertTrue(JNIProcess.readFromAssets(activity.getAssets(), "snake_config.xml").contains("<appid>10086</appid>"));

        // A second MainActivity is built and paused; only its pause reaches Unity, since the one
        // from setUp is never paused.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.pause();
        assertEquals(Collections.singletonList("YES"), unity("OnMainPause"));
    }
}
