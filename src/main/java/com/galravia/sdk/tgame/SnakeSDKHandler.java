/*
 * Connects the game's common SDK handler calls to the SnakeSDK singleton: each lifecycle, login,
 * logout, user-center, payment and exit call is passed straight through to it. One listener
 * object, made in the constructor, is handed to every SDK call that takes a callback, so all of
 * those results arrive at the same place. Initialization marks SDKMgr as inited and tells the
 * Unity GameManager object that it is done. Role data is packed into a JSON string before it is
 * passed to setExtraData.
 */
package com.galravia.sdk.tgame;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.galravia.snake.SnakeSDK;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class SnakeSDKHandler extends BaseSDKHandler {

    /**
     * The one callback receiver passed to exit, pay, logout and the login and account-switch
     * registrations, so a single object sees every SDK result.
     */
    private SnakeSDKForUnityListener listener = null;

    SnakeSDKHandler() {
        listener = new SnakeSDKForUnityListener();
    }

    @Override
    public void init(Activity activity, boolean is_foreigner) {
        SnakeSDK.getInstance().applicationInit(activity, true);
        SDKMgr.Instance().setInited(true);
        // Sent as soon as applicationInit returns, without waiting for any SDK callback;
        // is_foreigner is not used.
        UnityPlayer.UnitySendMessage("GameManager", "OnInitializeCompleted", "YES");
    }

    @Override
    public void reInit(Activity activity) {

    }

    @Override
    public void exit(Activity activity) {
        SnakeSDK.getInstance().exit(activity, listener);
    }

    @Override
    public void setGameRoleInfo(Activity activity, String server_id, String server_name, String role_id, String role_name, String role_level, String balance, String vip, String party_name, String roleCTime, boolean roleCreate) {
        Map<String, String> _params = new HashMap<String, String>();
        // The game name is the app's "app_name" string resource, looked up by name through
        // CPResourceUtil; roleCreate is not sent.
        _params.put("game", activity.getResources().getString(CPResourceUtil.getStringId(activity, "app_name")));
        _params.put("role_id", role_id);
        _params.put("role_name", role_name);
        _params.put("server_id", server_id);
        _params.put("server_name", server_name);
        _params.put("role_level", role_level);
        _params.put("vip", vip);
        _params.put("balance", balance);
        _params.put("party_name", party_name);
        _params.put("roleCTime", roleCTime);

        // Every value goes into the JSON as a string, so a level of 12 arrives as "12".
        JSONObject sdkParams = new JSONObject(_params);
        SnakeSDK.getInstance().setExtraData(activity, sdkParams.toString());
    }

    @Override
    public void onStart(Activity activity) {
        SnakeSDK.getInstance().onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        SnakeSDK.getInstance().onResume(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        SnakeSDK.getInstance().onDestroy(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        SnakeSDK.getInstance().onRestart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        SnakeSDK.getInstance().onStop(activity);
    }

    @Override
    public void onPause(Activity activity) {
        SnakeSDK.getInstance().onPause(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data){
        SnakeSDK.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        SnakeSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onCreate(Activity activity) {
        SnakeSDK.getInstance().onCreate(activity);
    }

    @Override
    public void login(Activity activity) {
        // Logs in with an empty string as the second argument.
        SnakeSDK.getInstance().login(activity, "");
    }

    @Override
    public void pay(Activity activity, String server_id, String server_name, String role_id, String role_name, String role_level, String balance, String vip, String party_name,
                    String item_id, String item_name, String item_desc, String orderID, double amount, int count, double _CNYAmout, String callbackurl, String extras,
                    String quantifier) {
        // The orderID text is placed into the JSON as-is with no quotes, so orderID 12345 gives
        // {"game_order_id": 12345}.
        String _extras = "{\"game_order_id\": " + orderID + "}";
        // The price goes to the SDK as whole hundredths, truncated by the int cast: 6.0 becomes
        // 600 and 0.999 becomes 99; amount, extras and quantifier are not passed on.
        SnakeSDK.getInstance().pay(activity, count, (int) (_CNYAmout * 100), item_id, item_name, item_desc, _extras, callbackurl, listener);
        Log.i("qqzAndroid:", "pay...................productName: " + item_name
                + " callbackurl:" + callbackurl + " extras:" + _extras + " server_id:" + server_id + " roleName:" + role_name
                + " amount: " + _CNYAmout + " count: " + count + " orderID:" + orderID + " balance:" + balance);
    }

    @Override
    public void setNotifiers(Activity activity) {
        // Both callbacks go to the shared listener, so login and account-switch results take the
        // same path as the other SDK results.
        SnakeSDK.getInstance().setLoginCallback(activity, listener);
        SnakeSDK.getInstance().setAccountSwitchCallback(activity, listener);
    }

    @Override
    public boolean hasExitConfirm() {
        return SnakeSDK.getInstance().hasExitConfirm();
    }

    @Override
    public void logout(Activity activity) {
        SnakeSDK.getInstance().logout(activity, listener);
    }

    @Override
    public boolean hasUserCenter() {
        // FuncUserCenterSupport is called twice here, once for the log line and once for the
        // return value.
        Log.i("qqzAndroid:", "hasUserCenter..................." + SnakeSDK.getInstance().FuncUserCenterSupport());
        return SnakeSDK.getInstance().FuncUserCenterSupport();
    }

    @Override
    public void userCenter(Activity activity) {
        Log.i("qqzAndroid:", "userCenter...................");
        SnakeSDK.getInstance().userCenter(activity, "");
    }

    @Override
    public int getChannelType() {
        Log.i("qqzAndroid:", "getChannelType...................");
        // A fixed channel type that does not come from the SDK.
        return 520;
    }

    @Override
    public String getChannelId(Activity activity) {
        // Read from the SDK's channel configuration under the key "channel_id".
        return SnakeSDK.getInstance().getChannelConfig(activity, "channel_id");
    }

    @Override
    public boolean isLogin(Activity activity) {
        // Reports logged in whatever the SDK state is.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        SnakeSDK.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

}
