/*
 * Places an order with the game server first and starts payment through the CGamex SDK only when
 * the server reports success. pay stores the caller's callback, callback info and device info in
 * fields, then sends the request built by getOrderRequest. The asynchronous reply either leads to
 * cgamexPay or to a failure message on the stored callback. getOrderRequest reads the deviceInfo
 * field, so it depends on pay having set it first. Role and server data for both the order and the
 * SDK call come from the SnakeRoleInfo singleton.
 */
package com.galravia.snake;

import android.app.Activity;

import com.cgamex.usdk.api.CGamexSDK;
import com.cgamex.usdk.api.PayParams;
import com.galravia.snake.common.Entity;
import com.galravia.snake.common.util.DataService;
import com.galravia.snake.common.util.DeviceInfo;
import com.galravia.snake.common.util.SnakeOrderRequest;
import com.galravia.snake.common.util.SnakeOrderResponse;

/**
 * 先向服务端下单，下单成功后再调用CGamex SDK发起支付
 */
public class SnakePayProxy implements SnakePay {
    /**
     * The reply handler reads this field, not the parameter, so it reports to whichever callback
     * the most recent pay call stored.
     */
    private SnakePayCallback payCallback;
    private String callbackInfo;
    private DeviceInfo deviceInfo;

    @Override
    public void pay(Activity activity, SnakePayParam snakePayParam) {
        payCallback = snakePayParam.getPayCallback();
        callbackInfo = snakePayParam.getCallbackInfo();
        deviceInfo = new DeviceInfo(activity);

        DataService dataService = new DataService(activity, "https://sdk.gameapi.example:8080/");
        // The order request is sent asynchronously; pay returns before the server answers, and all
        // results arrive through onFinished.
        dataService.snakeOrder(getOrderRequest(snakePayParam), dataService.new ServiceCallback<SnakeOrderResponse>() {
            @Override
            public void onFinished(int code, String errorInfo, SnakeOrderResponse response) {
                super.onFinished(code, errorInfo, response);
                // The outer code is the service call status; only 200 goes on to check the
                // server's own result code inside the response.
                if (code == 200) {
                    if (response.getCode() == Entity.SNAKE_MUTUAL_SUCCESS) {
                        // The order id returned by the server is what links the SDK payment to the
                        // server-side order.
                        cgamexPay(activity,response.getOrder(),snakePayParam);
                    }
                    else {
                        payCallback.onPayFailed("operation error");
                    }
                }
                else {
                    payCallback.onPayFailed("network error");
                }
            }
        });
    }

    public SnakePayCallback getPayCallback() {
        return payCallback;
    }

    public String getCallbackInfo() {
        return callbackInfo;
    }
    
    private void cgamexPay(Activity activity,String order,SnakePayParam snakePayParam) {
        SnakeRoleInfo snakeRoleInfo = SnakeRoleInfo.getInstance();
        // The SDK receives the price in yuan while the order request sends fen, and intValue drops
        // any fraction, so 650 fen is sent as 650 in the order but 6 here.
        PayParams params = new PayParams();
        params.setOrderId(order);
        //单位（元）
        params.setPrice(snakePayParam.getPrice().valueOfRMBYuan().intValue());
        //游戏角色ID
        params.setRoleId(snakeRoleInfo.getRole_id());
        //服务器ID
        params.setServerId(snakeRoleInfo.getServer_id());
        //产品id
        params.setProductId(snakePayParam.getProductId());
        //产品名称
        params.setProductName(snakePayParam.getProductName());
        //购买数量
        params.setBuyNum(snakePayParam.getCount());
        //角色名
        params.setRoleName(snakeRoleInfo.getRole_name());
        //角色等级
        params.setRoleLevel(snakeRoleInfo.getRole_level());

        CGamexSDK.pay(activity, params);
    }

    /**
     * Money and real money are both the full price in fen, and extra carries the caller's callback
     * info so the server can hand it back.
     */
    private SnakeOrderRequest getOrderRequest(SnakePayParam payParam) {
        SnakeOrderRequest request = new SnakeOrderRequest();
        request.setType(Entity.SNAKE_ORDER_CREATE_PLAT);
        request.setAppid(GlobalConstantPool.getInstance().getAppid());
        request.setChannel_id(GlobalConstantPool.getInstance().getChannelID());
        request.setPay_platform("cgamex");
        request.setOrder_platform("cgamex");
        request.setExtra(payParam.getCallbackInfo());
        request.setMoney(payParam.getPrice().valueOfRMBFen().intValue());
        request.setReal_money(payParam.getPrice().valueOfRMBFen().intValue());
        request.setRole_id(SnakeRoleInfo.getInstance().getRole_id());
        request.setRole_name(SnakeRoleInfo.getInstance().getRole_name());
        request.setServer_name(SnakeRoleInfo.getInstance().getServer_name());
        request.setServer_id(SnakeRoleInfo.getInstance().getServer_id());
        request.setProduct_id(payParam.getProductId());
        request.setProduct_count(payParam.getCount());
        request.setProduct_name(payParam.getProductName());
        request.setProduct_extra(payParam.getProductDesc());
        request.setNotify_url(payParam.getCallbackUrl());
        // This is the field set at the start of pay, which is why the request must be built after
        // that assignment.
        request.setDevice(deviceInfo);

        return request;
    }
}
