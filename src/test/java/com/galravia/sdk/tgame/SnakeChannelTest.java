/*
 * Runs MainActivity on the default channel, where SnakeSDK talks to SdkServer and hands payment to
 * CGamexSDK. Login stores the server's token in DataUtil. Pay orders first at the server, then
 * through CGamexSDK. Logout or exit ends the server session and clears that token. Each test gets
 * a fresh server, stopped with its proxy settings in tearDown, and the helpers poll with waitFor
 * because much of this runs on background threads.
 */
package com.galravia.sdk.tgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.galravia.sdk.tgame.TestSupport.unity;
import static com.galravia.sdk.tgame.TestSupport.waitFor;

import com.cgamex.usdk.api.CGamexSDK;
import com.galravia.snake.SnakeRoleInfo;
import com.galravia.snake.SnakeSDK;
import com.galravia.snake.common.DataUtil;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import sdkserver.SdkServer;

/** The Snake channel through SnakeSDK, the CGamex stand-in and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SnakeChannelTest {
    private SdkServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        server = TestSupport.startServer(new File("."));
        System.clearProperty("http.proxyHost"); // the SDK's requests reach the server over HTTPS alone
        activity = TestSupport.startMain(true);
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /**
     * Returns the first login message; if none arrives within waitFor's ten seconds, get(0)
     * throws.
     */
    private String login() throws Exception {
        activity.onLogin();
        waitFor(() -> !unity("OnLoginCompleted").isEmpty());
        return unity("OnLoginCompleted").get(0);
    }

    private void roleInfo() {
        activity.setGameRoleInfo("s1", "Server One", "r9", "Hero", "12", "300", "2", "Guild", "1700000000", "AAA");
    }

    /**
     * Waits for one result beyond those already present and returns the whole list, so callers
     * assert every result so far.
     */
    private List<String> pay() throws Exception {
        int before = unity("OnPayResult").size();
        activity.onPay("s1", "Server One", "Hero", "r9", "300", "2", "12", "Guild", "gem60", "60 gems", "gems",
                "T100", "0.99", 1, "6", "cb-info", "{}", "gem");
        waitFor(() -> unity("OnPayResult").size() > before);
        return unity("OnPayResult");
    }

    @Test
    public void loginGivesServerTokenAndAccount() throws Exception {
        // Fields are the stored token, the server's account for it, and that account again.
        String[] parts = login().split("#_&_#");
        String token = DataUtil.getSnakeToken(activity);
        assertEquals(token, parts[0]);
        assertEquals(server.accountOf(token), parts[1]);
        assertEquals(parts[1], parts[2]);
    }

    @Test
    public void loginWithoutServerIsCancelled() throws Exception {
        server.stop();
        // With no server the login message is CANCEL alone, with no separator.
        assertEquals("CANCEL", login());
    }

    @Test
    public void roleInfoIsSubmittedOnceAfterCreate() {
        SnakeSDK.getInstance().setExtraData(activity, "{\"game\":\"TGame\",\"role_id\":\"r1\"}");
        // Extra data cannot be saved before any role is set.
        assertTrue(TestSupport.logs("snake").contains("extra data save failed"));
        roleInfo();
        roleInfo();
        assertEquals("Hero", SnakeRoleInfo.getInstance().getRole_name());
        assertEquals("12", SnakeRoleInfo.getInstance().getRole_level());
        long submitted = TestSupport.logs("CGamexSDK").stream().filter(m -> m.startsWith("submitGameInfo")).count();
        // Two identical role calls submit to CGamexSDK only once.
        assertEquals(1, submitted);
    }

    @Test
    public void payOrdersAtServerThenAnswersUnpaidPaidCancelled() throws Exception {
        login();
        roleInfo();
        assertEquals(Arrays.asList("NO"), pay());
        JsonObject order = server.orders.get(0);
        // The server order holds the amount in fen (6 yuan is 600), the game order id in that
        // exact text, and the pay call's callback string as notify_url.
        assertEquals(600, order.get("money").getAsInt());
        assertEquals("r9", order.get("role_id").getAsString());
        assertEquals("{\"game_order_id\": T100}", order.get("extra").getAsString());
        assertEquals("cb-info", order.get("notify_url").getAsString());
        assertEquals(server.accountOf(DataUtil.getSnakeToken(activity)), order.get("account").getAsString());
        // CGamexSDK gets the server's order id and the price in yuan.
        assertTrue(TestSupport.logs("CGamexSDK").contains("pay order=" + order.get("order").getAsString()
                + " price=6 product=gem60/60 gems x1 role=r9/Hero/12 server=s1"));

        // As asserted, 20 gives YES, 22 gives CANCEL, and no queued answer gives NO.
        CGamexSDK.answerNextPay(20);
        assertEquals(Arrays.asList("NO", "YES"), pay());
        CGamexSDK.answerNextPay(22);
        assertEquals(Arrays.asList("NO", "YES", "CANCEL"), pay());
    }

    @Test
    public void payRefusedByServerOrWithoutServerIsNo() throws Exception {
        // Without login the server takes no order and the result is NO; with the server stopped it
        // is NO too.
        roleInfo();
        assertEquals(Arrays.asList("NO"), pay());
        assertTrue(server.orders.isEmpty());
        server.stop();
        assertEquals(Arrays.asList("NO", "NO"), pay());
    }

    @Test
    public void logoutEndsServerSession() throws Exception {
        login();
        String token = DataUtil.getSnakeToken(activity);
        activity.onLogout();
        waitFor(() -> !unity("OnLogoutCompleted").isEmpty());
        assertEquals(Arrays.asList("YES"), unity("OnLogoutCompleted"));
        assertNull(DataUtil.getSnakeToken(activity));
        assertFalse(server.isSession(token));
    }

    @Test
    public void logoutWithoutTokenIsReportedAtOnce() {
        // Without a token, logout is answered at once, so idle suffices instead of waitFor.
        activity.onLogout();
        TestSupport.idle();
        assertEquals(Arrays.asList("YES"), unity("OnLogoutCompleted"));
    }

    @Test
    public void platformLogoutSwitchesAccountAndLogsInAgain() throws Exception {
        // An account switch reports logout, then logs in again with a newly stored token.
        SnakeSDK.getInstance().accountSwitch(activity);
        waitFor(() -> !unity("OnLoginCompleted").isEmpty());
        assertEquals(Arrays.asList("YES"), unity("OnLogoutCompleted"));
        assertEquals(DataUtil.getSnakeToken(activity), unity("OnLoginCompleted").get(0).split("#_&_#")[0]);
    }

    @Test
    public void exitLogsOutAtServerAndFinishes() throws Exception {
        login();
        String token = DataUtil.getSnakeToken(activity);
        activity.onExit("OK", "Cancel", "Exit", "Leave the game?");
        // Exit ends the session and clears the token before finishing, with no dialog answered.
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertFalse(server.isSession(token));
        assertNull(DataUtil.getSnakeToken(activity));
    }

    @Test
    public void quitFinishesAtOnce() {
        activity.onQuit();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void queries() {
        // On this channel isLogin answers true before any login, and the channel id is XMLConfig's
        // 1001.
        assertTrue(activity.isLogin());
        assertEquals("1001", activity.getChannelId());
        assertEquals("1001", SnakeSDK.getInstance().getChannelConfig(activity).get("channel_id"));
        assertEquals(520, activity.getChannelType());
        assertEquals(2, activity.userCenter());
        assertFalse(activity.isFunctionSupported(1));
        assertEquals("YES", activity.callFunction(1));
        // Only has to return without throwing.
        activity.reInitSDK();
    }

    @Test
    public void crashIsReportedThenHandedOn() throws Exception {
        AtomicReference<Throwable> earlier = new AtomicReference<>();
        // Saved so finally can restore it; the lambda records whatever the crash handler hands on.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> earlier.set(e));
        try {
            // every permission is held already, so the SDK starts its crash handler without asking
            TestSupport.resetSingletons();
            // A new MainActivity after the reset builds a new crash handler, which wraps the
            // recording handler just installed.
            org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("boom");
            });
            crashing.start();
            // The uncaught handler runs on the crashing thread before it ends, so after join the
            // handed-on exception and the report are expected.
            crashing.join(10000);
            assertEquals("boom", earlier.get().getMessage());
            JsonObject report = server.crashReports.get(0);
            // The appid matches the one in the snake_config.xml asset.
            assertEquals("10086", report.get("appid").getAsString());
            assertTrue(report.get("crash").getAsString().contains("IllegalStateException: boom"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
