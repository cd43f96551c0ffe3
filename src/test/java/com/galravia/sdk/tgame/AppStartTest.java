/*
 * Each test starts after TestSupport.resetSingletons. TestSupport's startMain, idle and waitFor
 * helpers drive the main activity and the looper, and its unity helper returns the values sent to
 * Unity under a given method name. The remaining tests check the values the test build supplies,
 * through the constant pool and the manifest metadata readers.
 */
package com.galravia.sdk.tgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galravia.snake.GlobalConstantPool;
import com.galravia.snake.common.Config;
import com.galravia.snake.common.Entity;
import com.galravia.snake.common.XMLConfig;
import com.galravia.snake.splash.SnakeSplashView;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

/** The app starts, the splash opens the game, permissions start the SDK. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
    }

    @Test
    public void applicationLoadsSnakeConfig() {
        GlobalConstantPool pool = GlobalConstantPool.getInstance();
        // These match the manifest metadata that manifestMetaIsReadByType reads, e.g. app id 10086
        // for CGAMEX_APPID.
        assertEquals("10086", pool.getAppid());
        assertEquals("1001", pool.getChannelID());
        assertEquals("landscape", pool.getScreenOrientation());
    }

    @Test
    public void splashShowsItsImagesThenOpensMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash finishing is the signal that it has started the next activity, which the
        // following poll takes.
        TestSupport.waitFor(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // An 8x8 bitmap is enough: drawing only has to run without throwing, and no pixels are
        // compared.
        Canvas canvas = new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0).draw(canvas);

        // an image that can't be read opens the game once and draws nothing
        SnakeSplashView broken = new SnakeSplashView(splash);
        // A name that is not among the assets drives the view's load-failure path.
        broken.setSplashImgs(new String[]{"missing.png"});
        broken.draw(canvas);
        // This is a real 2.5-second wait, not a looper idle; the broken view must start
        // MainActivity within it.
        Thread.sleep(2500);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The earlier poll already took the splash's own start, so null here means the broken view
        // started MainActivity only once.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void grantedPermissionsInitialiseTheSdk() {
        // startMain(true) grants the permissions; the channel name, the single YES initialisation
        // message and isSdkInited all follow from that grant.
        MainActivity activity = TestSupport.startMain(true);
        assertEquals("snake", SDKMgr.Channel);
        assertEquals(Collections.singletonList("YES"), TestSupport.unity("OnInitializeCompleted"));
        assertTrue(activity.isSdkInited());
        // The loading image is found by position, as child 1 of the content view, so adding a view
        // before it breaks this cast.
        ImageView loading = (ImageView) ((android.view.ViewGroup) UnityPlayer.currentActivity
                .findViewById(android.R.id.content)).getChildAt(1);
        assertNotNull(loading.getDrawable());
    }

    @Test
    public void refusedPermissionAsksForSettingsAndFinishes() {
        // startMain(false) refuses the permissions, so the SDK stays uninitialised and a dialog is
        // shown instead.
        MainActivity activity = TestSupport.startMain(false);
        assertFalse(activity.isSdkInited());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ShadowAlertDialog shown = shadowOf(dialog);
        // Message and title are compared with strings looked up by name through CPResourceUtil, so
        // those resource names must stay as they are.
        assertEquals(activity.getString(CPResourceUtil.getStringId(activity, "hqg_text10000")), shown.getMessage());
        assertEquals(activity.getString(CPResourceUtil.getStringId(activity, "hqg_text10001")), shown.getTitle());
        // The positive button opens the app settings and finishes the activity; idle runs the
        // queued work before the checks.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedPermissionCancelFinishes() {
        MainActivity activity = TestSupport.startMain(false);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button must finish the activity without going through settings.
        TestSupport.idle();
        assertTrue(activity.isFinishing());
        // Drains every started intent and checks that none opened settings; the loop ends when the
        // queue returns null.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertFalse(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS.equals(started.getAction()));
        }
    }

    @Test
    public void manifestMetaIsReadByType() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Read with the int type, the id still comes back as the text 10086, so int metadata is
        // returned as its decimal string.
        assertEquals("10086", Config.getManifestMeta(app, "CGAMEX_APPID", Entity.SNAKE_META_DATA_TYPE_INT));
        assertEquals("cgx-app-key", Config.getManifestMeta(app, "CGAMEX_APPKEY", Entity.SNAKE_META_DATA_TYPE_STRING));
        // A missing key and an unknown type code, here 9, both give "" rather than null.
        assertEquals("", Config.getManifestMeta(app, "NO_SUCH_KEY", Entity.SNAKE_META_DATA_TYPE_STRING));
        assertEquals("", Config.getManifestMeta(app, "CGAMEX_APPID", 9));
        // getXMLConfig must return a map equal to the one XMLConfig holds for the same context.
        assertEquals(XMLConfig.instance(app).getMap(), Config.getXMLConfig(app));
    }
}
