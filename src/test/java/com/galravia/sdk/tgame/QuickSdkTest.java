/*
 * Runs MainActivity with SDKMgr built for the quicksdk channel and checks what reaches QuickSDK's
 * log and Unity: init, login, role info, queries, pay results, both exit paths and a broadcast
 * login. Each test clears the static singletons and turns QuickSDK's exit dialog off. Pay outcomes
 * are set ahead of time with Payment.answerNextPay. Two tests leave MainActivity aside: one drives
 * QuickSDKMgr directly on a plain Activity, the other runs PayThread's own sample order.
 */
package com.galravia.sdk.tgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.galravia.sdk.tgame.TestSupport.logs;
import static com.galravia.sdk.tgame.TestSupport.unity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.notifier.LoginNotifier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/** The QuickSDK channel through QuickSDKHandler, QuickSDKMgr and PayThread. */
@RunWith(RobolectricTestRunner.class)
public class QuickSdkTest {
    /**
     * Joins the fields of one Unity message, as in the login and broadcast-login results.
     */
    private static final String SEP = "#_&_#";

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        // Off by default so onExit shows MainActivity's own confirm dialog; the channel-dialog
        // test turns it on.
        QuickSDK.getInstance().setShowExitDialog(false);
    }

    /** A build whose hqg_sdk_type is quicksdk: SDKMgr is made with that channel before MainActivity. */
    private MainActivity startQuick() {
        // Must be set before Instance(), which builds SDKMgr for that channel; resetSingletons
        // left it empty.
        SDKMgr.Channel = "quicksdk";
        SDKMgr.Instance();
        return TestSupport.startMain(true);
    }

    private void pay(MainActivity activity) {
        activity.onPay("s1", "Server One", "Hero", "r9", "300", "2", "12", "Guild", "gem60", "60 gems", "gems",
                "T100", "0.99", 1, "6", "https://game.example/paid", "{}", "gem");
        // Runs the pay callback posted to the main looper before the next call.
        TestSupport.idle();
    }

    @Test
    public void splashStopOpensMain() {
        SplashQuickActivity splash = Robolectric.buildActivity(SplashQuickActivity.class).setup().get();
        // The splash opens MainActivity after a delay; idling one second covers it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void initLoginLogoutRoleAndQueries() {
        MainActivity activity = startQuick();
        assertEquals(Collections.singletonList("YES"), unity("OnInitializeCompleted"));
        assertTrue(activity.isSdkInited());
        assertFalse(activity.isLogin());

        activity.onLogin();
        TestSupport.idle();
        // Three fields; the id in the second reappears in the third as guest_ plus that id.
        String[] login = unity("OnLoginCompleted").get(0).split(SEP);
        assertEquals(3, login.length);
        assertEquals("guest_" + login[1], login[2]);
        assertTrue(activity.isLogin());

        // Role id comes before role name here, while onPay takes the name first; both logs show
        // role=r9/Hero/12.
        activity.setGameRoleInfo("s1", "Server One", "r9", "Hero", "12", "300", "2", "Guild", "1700000000", "AAA");
        assertTrue(logs("QuickSDK").contains("setGameRoleInfo server=s1/Server One role=r9/Hero/12 vip=2 balance=300"
                + " party=Guild created=1700000000 create=true"));

        // 2001 is SDKXMLConfig's channel id, not XMLConfig's 1001.
        assertEquals("2001", activity.getChannelId());
        assertEquals(1, activity.getChannelType());
        assertTrue(activity.isFunctionSupported(102));
        assertFalse(activity.isFunctionSupported(1));
        // callFunction answers YES even for a function that isFunctionSupported rejects.
        assertEquals("YES", activity.callFunction(1));
        assertEquals(0, activity.userCenter());
        assertEquals(0, SDKMgr.Instance().customerCenter());
        TestSupport.idle();
        assertEquals(2, logs("QuickSDK").stream().filter("callFunction 102 shown"::equals).count());

        activity.onLogout();
        TestSupport.idle();
        assertEquals(Collections.singletonList("YES"), unity("OnLogoutCompleted"));
        assertFalse(activity.isLogin());
    }

    @Test
    public void loginSuccessWithoutUserSendsNothing() throws Exception {
        startQuick();
        // Takes QuickSDK's registered login listener by reflection to report a success with no
        // user; MainActivity must then send Unity nothing.
        Field field = QuickSDK.class.getDeclaredField("loginNotifier");
        field.setAccessible(true);
        ((LoginNotifier) field.get(QuickSDK.getInstance())).onSuccess(null);
        assertTrue(unity("OnLoginCompleted").isEmpty());
    }

    @Test
    public void payAnswersUnpaidPaidCancelled() {
        MainActivity activity = startQuick();
        pay(activity);
        // An unanswered pay stays unpaid. The log shows price 0.99 and amount 6.0 parsed from the
        // strings, and created=null because pay carries no creation time.
        assertTrue(logs("QuickSDK").contains("pay order=T100 goods=gem60/60 gems x1 price=0.99 amount=6.0"
                + " extras={} unit=gem server=s1/Server One role=r9/Hero/12 vip=2 balance=300 party=Guild created=null"));
        // Each answer covers only the next pay, giving NO, YES, CANCEL in order.
        Payment.getInstance().answerNextPay(Payment.PAID);
        pay(activity);
        Payment.getInstance().answerNextPay(Payment.CANCELLED);
        pay(activity);
        assertEquals(Arrays.asList("NO", "YES", "CANCEL"), unity("OnPayResult"));
    }

    @Test
    public void exitWithChannelDialogFinishes() {
        MainActivity activity = startQuick();
        // With the channel dialog on, onExit finishes without MainActivity's own dialog.
        QuickSDK.getInstance().setShowExitDialog(true);
        activity.onExit("OK", "Cancel", "Exit", "Leave the game?");
        TestSupport.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitWithoutChannelDialogAsksFirst() {
        MainActivity activity = startQuick();
        activity.onExit("OK", "Cancel", "Exit", "Leave the game?");
        TestSupport.idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Leave the game?", shadowOf(dialog).getMessage());
        // Cancel keeps the game running; a second onExit shows the dialog again, and OK finishes.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertFalse(activity.isFinishing());
        activity.onExit("OK", "Cancel", "Exit", "Leave the game?");
        TestSupport.idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void zaloLoginBroadcastReachesUnity() {
        MainActivity activity = startQuick();
        // The package is set so the broadcast reaches this app's receiver; the five extras reach
        // Unity in this order, joined by SEP.
        activity.sendBroadcast(new Intent("com.quicksdk.htc.zalo.share.LOGINSUCCESS").setPackage(activity.getPackageName())
                .putExtra("app_id", "a1").putExtra("app_secret", "s2").putExtra("code", "c3").putExtra("token_id", "t4").putExtra("uid", "u5"));
        TestSupport.idle();
        assertEquals(Collections.singletonList("a1" + SEP + "s2" + SEP + "c3" + SEP + "t4" + SEP + "u5"),
                unity("OnZaloLoginResult"));
    }

    @Test
    public void quickSdkMgrRunsTheSameCalls() {
        // Phone-state permission is denied so getMobileInfo is checked without it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        QuickSDKMgr mgr = QuickSDKMgr.Instance();
        // init comes first; callbacks go through this main-looper Handler and arrive only when
        // idled below.
        mgr.init(new Handler(Looper.getMainLooper()), activity);
        assertTrue(mgr.IsInited());
        mgr.onLogin();
        // Same order as onPay, role name before id, plus a creation flag; this onPay takes price
        // and amount as numbers.
        mgr.setGameRoleInfo("s1", "Server One", "Hero", "r9", "300", "2", "12", "Guild", false);
        mgr.onPay("s1", "Server One", "Hero", "r9", "300", "2", "12", "Guild", "gem60", "60 gems", "gems",
                "T100", 0.99, 1, 6, "https://game.example/paid", "{}", "gem");
        mgr.onLogout();
        TestSupport.idle();
        assertEquals(Collections.singletonList("YES"), unity("OnInitializeCompleted"));
        assertEquals(3, unity("OnLoginCompleted").get(0).split(SEP).length);
        // QuickSDKMgr reports an unpaid order as 'unpaid' where MainActivity sends NO.
        assertEquals(Collections.singletonList("unpaid"), unity("OnPayResult"));
        assertEquals(Collections.singletonList("YES"), unity("OnLogoutCompleted"));
        assertTrue(mgr.getMobileInfo().contains("\"MobileModel\":\"robolectric\""));

        // Settings are stored under DailyNotify_ plus 10 more than the id, here 12 for id 2.
        mgr.SetNotifyAppearance("Daily", "Come back", "1+2+3+4+5+6+0", 2);
        assertEquals("Daily", activity.getSharedPreferences("DailyNotify_12", Context.MODE_PRIVATE).getString("Title", ""));
        mgr.InitNotification("{\"notifies\":[{\"t_id\":2,\"t_notify_time\":\"20_30_0\",\"t_day\":-1}]}");
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        mgr.clearExtraNitifaction("2");
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());

        mgr.exit();
        TestSupport.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payThreadPaysItsSampleOrder() {
        startQuick();
        // run() is called directly, so the sample pay happens on this thread before the next line.
        // The last QuickSDK entry is its request, with a 32-hex-digit order id and fixed goods and
        // role.
        new PayThread("{}", "{}", Robolectric.buildActivity(Activity.class).get()).run();
        String pay = logs("QuickSDK").get(logs("QuickSDK").size() - 1);
        assertTrue(pay, pay.matches("pay order=[0-9a-f]{32} goods=001/宝石 x1 price=1.0 amount=1.0 .*role=1121121/随风/12.*"));
        // No answer was queued, so the result is NO.
        assertEquals(Collections.singletonList("NO"), unity("OnPayResult"));
    }
}
