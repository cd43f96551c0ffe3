/*
 * Implements the plugin interface by forwarding each call to one of six component objects supplied
 * to the constructor. Login, logout and the login callback go to the user manager, account
 * switching to the switch component, payment to the pay component, and all activity lifecycle and
 * application events to the channel component. The constructor also registers the user manager,
 * account switch and pay components in GlobalConstantPool, so other code reaches the same
 * instances through that pool. pay is the only method that transforms its input: it packs the
 * loose arguments into a SnakePayParam before forwarding.
 */
package com.galravia.snake;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galravia.snake.common.Config;
import com.galravia.snake.common.MoneyAssistant;

import java.math.BigDecimal;
import java.util.Map;

public class SnakePluginProxy implements SnakePlugin {

    private SnakeChannel snakeChannel;
    private SnakeUserManager snakeUserManager;
    private SnakePay snakePay;
    private SnakeExtraData snakeExtraData;
    private SnakeAccountSwitch snakeAccountSwitch;
    private SnakeExit snakeExit;

    /**
     * Registration happens on every construction, so the pool holds the components of the most
     * recently built proxy; the channel, extra data and exit components are not registered.
     */
    public SnakePluginProxy (
            SnakeChannel snakeChannel,
            SnakeUserManager snakeUserManager,
            SnakePay snakePay,
            SnakeExtraData snakeExtraData,
            SnakeAccountSwitch snakeAccountSwitch,
            SnakeExit snakeExit) {
        this.snakeChannel = snakeChannel;

        this.snakeUserManager = snakeUserManager;
        this.snakePay = snakePay;
        this.snakeExtraData = snakeExtraData;
        this.snakeAccountSwitch = snakeAccountSwitch;
        this.snakeExit = snakeExit;

        // 注册到全局常量池
        GlobalConstantPool.getInstance().setSnakeUserManager(snakeUserManager);
        GlobalConstantPool.getInstance().setSnakeAccountSwitch(snakeAccountSwitch);
        GlobalConstantPool.getInstance().setSnakePay(snakePay);
    }

    @Override
    public void userCenter(Activity activity, Object penetrate) {
        //使用FuncUserCenterSupport=false代表不支持这个功能，所以这个内容不许要实现。
    }

    @Override
    public void login(Activity activity, Object penetrate) {
        snakeUserManager.login(activity, penetrate);
    }

    @Override
    public void logout(Activity activity, SnakeLogoutCallback callback) {
        snakeUserManager.logout(activity, callback);
    }

    @Override
    public void accountSwitch(Activity activity) {
        snakeAccountSwitch.accountSwitch(activity);
    }

    /**
     * totalMoney is read as fen: a value of 600 becomes an amount of 6 yuan for the pay component.
     */
    @Override
    public void pay(final Activity activity, int count, int totalMoney, String productId,
                    String productName, String productDesc, String callBackInfo,
                    String callBackUrl, SnakePayCallback payCallback) {
        SnakePayParam payParam = new SnakePayParam(
                count,
                MoneyAssistant.createFromRMBFen(new BigDecimal(totalMoney)),
                productId, productName, productDesc,
                callBackInfo, callBackUrl,
                payCallback);
        // The caller's payCallback travels inside payParam, so results come back through it rather
        // than through a return value.
        snakePay.pay(activity, payParam);
    }

    @Override
    public void setExtraData(Activity activity, String extraData) {
        snakeExtraData.setExtraData(activity, extraData);
    }

    @Override
    public void exit(Activity activity, SnakeExitCallback exitCallback) {
        snakeExit.exit(activity, exitCallback);
    }

    @Override
    public boolean FuncUserCenterSupport() {
        return false;
    }

    /**
     * Always reports true, telling callers the exit flow is handled by the exit component.
     */
    @Override
    public boolean hasExitConfirm() {
        return true;
    }

    /**
     * The application context is passed instead of the activity, so the config reader never
     * receives an Activity reference.
     */
    @Override
    public Map<String, String> getChannelConfig(Context context) {
        return Config.getXMLConfig(context.getApplicationContext());
    }

    /**
     * Looks up a single named entry from the same XML config as the map version.
     */
    @Override
    public String getChannelConfig(Context context, String name) {
        return Config.getXMLConfig(context.getApplicationContext(), name);
    }

    @Override
    public void applicationInit(Activity activity) {
        snakeChannel.applicationInit(activity);
    }

    /**
     * Same as the single-argument init, with the extra flag passed through unchanged to the
     * channel component.
     */
    @Override
    public void applicationInit(Activity activity, boolean loginWillCallback){
        snakeChannel.applicationInit(activity, loginWillCallback);
    }
    
    @Override
    public void onCreate(Activity activity) {
        snakeChannel.onCreate(activity);
    }

    @Override
    public void onResume(Activity activity) {
        snakeChannel.onResume(activity);

    }

    @Override
    public void onPause(Activity activity) {
        snakeChannel.onPause(activity);

    }

    @Override
    public void onStop(Activity activity) {
        snakeChannel.onStop(activity);

    }

    @Override
    public void onRestart(Activity activity) {
        snakeChannel.onRestart(activity);

    }

    @Override
    public void onStart(Activity activity) {
        snakeChannel.onStart(activity);

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        snakeChannel.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        snakeChannel.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * Unlike the other lifecycle calls, this one carries no activity, only the new intent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        snakeChannel.onNewIntent(intent);
    }

    @Override
    public void onDestroy(Activity activity) {
        snakeChannel.onDestroy(activity);

    }

    @Override
    public void applicationDestroy(Activity activity) {
        snakeChannel.applicationDestroy(activity);
    }

    /**
     * The callback ends up stored in the user manager; SnakeUserCheckProxy keeps it for later
     * login results.
     */
    @Override
    public void setLoginCallback(Activity activity, SnakeLoginCallback loginCallback) {
        snakeUserManager.setLoginCallback(activity, loginCallback);
    }
    
    /**
     * Stores the callback in the account switch component, which is also the instance registered
     * in the pool.
     */
    @Override
    public void setAccountSwitchCallback(Activity activity, SnakeAccountSwitchCallback accountSwitchCallback){
        snakeAccountSwitch.setAccountSwitchCallback(activity, accountSwitchCallback);
    }
}
