/*
 * Runnable that submits one payment through the Payment singleton for the stored activity. The
 * constructor and setters hold two JSON strings and the activity. run builds a fixed role and an
 * order with a fresh random ID, then passes them to Payment.pay.
 */
package com.galravia.sdk.tgame;

import android.app.Activity;

import com.quicksdk.Payment;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import java.util.UUID;

public class PayThread implements Runnable{
    private String roleJson;
    private String orderJson;
    private Activity activity;
    
    /**
     * All three values can be replaced through the setters before run is called.
     */
    public PayThread(String roleJson ,String orderJson , Activity activity){
        this.roleJson = roleJson;
        this.orderJson = orderJson;
        this.activity = activity;
    }

    //orderJson
    public String getOrderJson() {
        return orderJson;
    }

    public void setOrderJson(String orderJson) {
        this.orderJson = orderJson;
    }

    //Activity
    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    //roleJson
    public String getRoleJson() {
        return roleJson;
    }

    public void setRoleJson(String roleJson) {
        this.roleJson = roleJson;
    }

    @Override
    public void run() {
    	//模拟的角色和订单数据
    	GameRoleInfo gameRole = new GameRoleInfo();
        gameRole.setServerName("火星服务器");
        gameRole.setGameRoleName("随风");
        gameRole.setGameRoleID("1121121");
        gameRole.setGameUserLevel("12");
        gameRole.setVipLevel("Vip4");
        gameRole.setGameBalance("5000");
        gameRole.setPartyName("六扇门");

        OrderInfo gameOrder = new OrderInfo();
        // A random UUID with its four dashes removed gives 32 hex characters, so each run sends a
        // different CP order ID.
        gameOrder.setCpOrderID(UUID.randomUUID().toString() .replace("-", ""));
        //商品名称
        gameOrder.setGoodsName("宝石");
        //商品详情
        gameOrder.setGoodsDesc("60砖");
        //商品数量
        gameOrder.setCount(1);
        //商品价格
        gameOrder.setPrice(1.00);
        //扩展参数
        gameOrder.setExtrasParams("{1}_{2}");
        // Amount matches the unit price of 1.00 for a count of 1.
        gameOrder.setAmount(1.00d);

        //商品ID
        gameOrder.setGoodsID("001");
        //支付成功回调地址
        gameOrder.setCallbackUrl("www.baidu.com");

        // Uses the activity held by this object, which the constructor or setActivity must have
        // supplied.
        Payment.getInstance().pay(activity, gameOrder, gameRole);
        
    }
}
