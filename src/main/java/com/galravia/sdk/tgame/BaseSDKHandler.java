/*
 * Base contract for a channel SDK adapter that the game calls for init, login, payment, logout,
 * role reporting, exit and Activity lifecycle events. Subclasses must implement the abstract
 * operations. The remaining methods have defaults for a channel with no extra features: channel
 * type -1, channel id "-1", no optional functions, no customer center, not logged in, and quit
 * simply finishing the activity.
 */
package com.galravia.sdk.tgame;

import android.app.Activity;
import android.content.Intent;

abstract class BaseSDKHandler {
    public int getChannelType() {
        return -1;
    }

    public String getChannelId(Activity activity) {
        return "-1";
    }

    public void setZaloShareNotifier(Activity activity) {
        /* no-op by default */
    }

    /**
     * Callers can check this before callFunction. The default reports every function type as
     * unsupported, and callFunction then does nothing.
     */
    public boolean isFunctionSupported(int functionType) {
        return false;
    }

    public void callFunction(Activity activity, int functionType) {
        /* no-op by default */
    }

    public abstract void init(Activity activity, boolean isXianxing);

    public abstract void login(Activity activity);

    public abstract void pay(Activity activity, String serverId, String serverName, String roleId, String roleName, String roleLevel, String balance, String vipLevel, String partyName, String productId, String productName, String productDesc, String orderId, double price, int count, double amount, String notifyUrl, String extension, String quantifier);

    public abstract void exit(Activity activity);

    /**
     * The default quit closes the activity directly, with no channel-specific exit step.
     */
    public void quit(Activity activity) {
        activity.finish();
    }

    public abstract void logout(Activity activity);

    public boolean isLogin(Activity activity) {
        return false;
    }

    public abstract boolean hasUserCenter();

    public abstract void userCenter(Activity activity);

    public boolean hasCustomerCenter() {
        return false;
    }

    public void customerCenter(Activity activity) {
        /* no-op by default */
    }

    public abstract void setGameRoleInfo(Activity activity, String gameAreaId, String gameAreaName, String roleId,
                                         String roleName, String roleLevel, String balance, String vipLevel, String partyName,
                                         String createTime, boolean isCreateRole);

    public abstract void reInit(Activity activity);

    public abstract boolean hasExitConfirm();

    /**
     * Each abstract lifecycle hook takes the activity whose callback it mirrors, except
     * onNewIntent, which receives only the intent.
     */
    public abstract void onCreate(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onNewIntent(Intent intent);

    /**
     * Among the lifecycle callbacks, only this permission result has a default body, so subclasses
     * need not override it.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        /* no-op by default */
    }

    public abstract void onRestart(Activity activity);

    public abstract void setNotifiers(Activity activity);
}
