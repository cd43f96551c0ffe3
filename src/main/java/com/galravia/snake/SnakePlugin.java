/*
 * Adds user, payment and exit calls to the lifecycle contract. Results come back through
 * callbacks: logout, pay and exit take theirs per call, while login and account switch use
 * callbacks registered beforehand through the two setters. Two boolean queries report whether a
 * user center and an exit confirmation exist. Channel configuration is read from a Context, either
 * as a whole map or one value by name.
 */
package com.galravia.snake;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * The SDK's whole surface as the game calls it.
 */
public interface SnakePlugin extends SnakeChannel {
    void userCenter(Activity activity, Object penetrate);

    void login(Activity activity, Object penetrate);

    void logout(Activity activity, SnakeLogoutCallback callback);

    void accountSwitch(Activity activity);

    void pay(Activity activity, int count, int totalMoney, String productId, String productName, String productDesc,
             String callBackInfo, String callBackUrl, SnakePayCallback payCallback);

    void setExtraData(Activity activity, String extraData);

    void exit(Activity activity, SnakeExitCallback exitCallback);

    boolean FuncUserCenterSupport();

    boolean hasExitConfirm();

    Map<String, String> getChannelConfig(Context context);

    String getChannelConfig(Context context, String name);

    void setLoginCallback(Activity activity, SnakeLoginCallback loginCallback);

    void setAccountSwitchCallback(Activity activity, SnakeAccountSwitchCallback accountSwitchCallback);
}
