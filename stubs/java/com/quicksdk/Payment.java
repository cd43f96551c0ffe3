package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

/**
 * Stand-in for QuickSDK's billing: every payment answers unpaid unless a test's own call of
 * answerNextPay chose paid or cancelled.
 */
public class Payment {
    public static final int UNPAID = 0;
    public static final int PAID = 1;
    public static final int CANCELLED = 2;
    private static final Payment instance = new Payment();
    private int nextAnswer = UNPAID;

    public static Payment getInstance() {
        return instance;
    }

    /** For tests only. */
    public void answerNextPay(int answer) {
        nextAnswer = answer;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        Log.i("QuickSDK", "pay " + orderInfo + " " + roleInfo);
        int answer = nextAnswer;
        nextAnswer = UNPAID;
        // This stub calls the pay notifier before pay returns, with no payment screen, while
        // QuickSDK answers only after the player leaves its payment screen.
        if (answer == PAID) {
            QuickSDK.getInstance().payNotifier.onSuccess("Q" + orderInfo.getCpOrderID(), orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
        } else if (answer == CANCELLED) {
            QuickSDK.getInstance().payNotifier.onCancel(orderInfo.getCpOrderID());
        } else {
            QuickSDK.getInstance().payNotifier.onFailed(orderInfo.getCpOrderID(), "unpaid", "");
        }
    }
}
