/*
 * Receives Snake SDK callbacks for login, account switch, logout, payment and exit, and turns each
 * into a UnitySendMessage to the GameManager object. A successful login or account switch is first
 * checked against the SDK server on a background thread. The result comes back through a Handler,
 * so Unity hears from the thread that created this listener. Pay, logout and exit results are
 * passed on directly, and exit success finishes the Activity held by SDKMgr.
 */
package com.galravia.sdk.tgame;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galravia.snake.SnakeAccountSwitchCallback;
import com.galravia.snake.SnakeExitCallback;
import com.galravia.snake.SnakeLoginCallback;
import com.galravia.snake.SnakeLogoutCallback;
import com.galravia.snake.SnakePayCallback;
import com.galravia.snake.SnakeUserInfo;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class SnakeSDKForUnityListener implements SnakeAccountSwitchCallback, SnakeExitCallback, SnakeLoginCallback,
        SnakeLogoutCallback, SnakePayCallback {

    private static final int HTTP_SUCCESS = 0;
    private static final int HTTP_FAILED = -1;
    private static final String SDK_SERVER = "https://sdk.gameserver.example:8080";
    private static final String PAY_CANCEL = "cancel";
    private static final String UUID = "uuid";
    private static final String TOKEN = "token";

    /**
     * Created without a Looper, so it binds to the looper of the thread that constructs the
     * listener, and that thread must have one. HTTP_SUCCESS sends the token, the uuid and the uuid
     * again joined by "#_&_#"; any other value sends "CANCEL".
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HTTP_SUCCESS) {
                Bundle bundle = (Bundle) msg.obj;
                UnityPlayer.UnitySendMessage("GameManager", "OnLoginCompleted",
                        bundle.getString(TOKEN) + "#_&_#" + bundle.getString(UUID) + "#_&_#" + bundle.getString(UUID));
            } else {
                UnityPlayer.UnitySendMessage("GameManager", "OnLoginCompleted", "CANCEL");
            }
        }
    };

    @Override
    public void onLoginSuccess(SnakeUserInfo userInfo, Object extra) {
        userInfoGet(userInfo);
    }
    
    /**
     * Posts the SDK token as JSON to the server's /v1/user/login/check path on a new thread, with
     * 30-second connect and read timeouts, so the network call stays off the caller's thread.
     */
    private void userInfoGet(final SnakeUserInfo userInfo) {
        Log.i("qqzAndroid:", "userInfoGet................... ");
        new Thread(new Runnable() {

            @Override
            public void run() {
                Message msg = new Message();
                // Starts as a failure, and only a reply with code 0 changes it, so a timeout, bad
                // JSON or a non-zero code all end as "CANCEL".
                msg.what = HTTP_FAILED;
                try {
                    URL url = new URL(SDK_SERVER + "/v1/user/login/check");
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url
                            .openConnection();
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setUseCaches(false);
                    httpURLConnection.setConnectTimeout(30000);
                    httpURLConnection.setReadTimeout(30000);
                    httpURLConnection.setRequestProperty("Content-Type",
                            "application/json;charset=UTF-8");
                    OutputStream os = httpURLConnection.getOutputStream();
                    JSONObject params = new JSONObject();
                    params.put("token", userInfo.getToken());
                    os.write(params.toString().getBytes());
                    os.close();

                    InputStream is = httpURLConnection.getInputStream();
                    StringBuffer sb = new StringBuffer();
                    BufferedReader br = new BufferedReader(
                            new InputStreamReader(is));
                    String str = null;
                    while ((str = br.readLine()) != null) {
                        sb.append(str);
                    }
                    is.close();

                    JSONObject json = new JSONObject(sb.toString());
                    if (json.getInt("code") == 0) {
                        JSONObject data = json.getJSONObject("data");
                        Bundle bundle = new Bundle();
                        bundle.putString(UUID, data.getString(UUID));
                        // The token sent to Unity is the SDK's own; the reply supplies only
                        // data.uuid.
                        bundle.putString(TOKEN, userInfo.getToken());
                        msg.what = HTTP_SUCCESS;
                        msg.obj = bundle;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Sent from finally so Unity gets one OnLoginCompleted per check, even when an
                    // exception was thrown.
                    handler.sendMessage(msg);
                }
            }

        }).start();
    }

    @Override
    public void onLoginFailed(String reason, Object extra) {
        Log.i("qqzAndroid:", "onLoginFailed " + reason);
        UnityPlayer.UnitySendMessage("GameManager", "OnLoginCompleted", "CANCEL");
    }

    @Override
    public void accountSwitchSuccess(SnakeUserInfo userInfo) {
    	// Unity is told of the logout before the new account is handled; a null user starts a
    	// fresh login through SDKMgr, and any other user is checked like a normal login.
    	UnityPlayer.UnitySendMessage("GameManager","OnLogoutCompleted","YES");
        if (userInfo == null) {
        	 SDKMgr.Instance().login();
        } else {
            userInfoGet(userInfo);
        }
    }

    @Override
    public void onLogoutSuccess() {
        UnityPlayer.UnitySendMessage("GameManager", "OnLogoutCompleted", "YES");
    }

    @Override
    public void onLogoutFailed(String message) {
        UnityPlayer.UnitySendMessage("GameManager", "OnLogoutCompleted", message);
    }

    @Override
    public void onPaySuccess(String result) {

        UnityPlayer.UnitySendMessage("GameManager", "OnPayResult", "YES");
    }

    @Override
    public void onPayFailed(String message) {
        // Only the exact message "cancel" is reported as CANCEL; every other failure text becomes
        // NO.
        if (message.equals(SnakeSDKForUnityListener.PAY_CANCEL)) {
            UnityPlayer.UnitySendMessage("GameManager", "OnPayResult", "CANCEL");
        } else {
            UnityPlayer.UnitySendMessage("GameManager", "OnPayResult", "NO");
        }
    }

    @Override
    public void onExitSuccess() {
    	// Relies on SDKMgr still holding an Activity, meaning init has run and onDestroy has not
    	// cleared it.
    	SDKMgr.Instance().activity().finish();
    }

    @Override
    public void onExitFailed(String errorMsg) {
    	UnityPlayer.UnitySendMessage("GameManager","OnExitResult","NO");

    }

}
