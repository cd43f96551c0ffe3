/*
 * Holds one payment request: the quantity, a MoneyAssistant price, product id, name and
 * description, callback info and URL, and a SnakePayCallback. Values are set only through the
 * constructor and read through getters, with no setters and no checks, so nulls and any count pass
 * through unchanged.
 */
package com.galravia.snake;

import com.galravia.snake.common.MoneyAssistant;

public class SnakePayParam {
    private MoneyAssistant price;
    private int count;
    private String productId;
    private String productName;
    private String productDesc;
    private String callbackInfo;
    private String callbackUrl;
    private SnakePayCallback payCallback;

    /**
     * Note the argument order: count comes before price, the reverse of the field order.
     */
    public SnakePayParam(int count, MoneyAssistant price, String productId, String productName,
                         String productDesc, String callbackInfo, String callbackUrl,
                         SnakePayCallback payCallback) {
        this.count = count;
        this.price = price;
        this.productId = productId;
        this.productName = productName;
        this.productDesc = productDesc;
        this.callbackInfo = callbackInfo;
        this.callbackUrl = callbackUrl;
        this.payCallback = payCallback;
    }

    public MoneyAssistant getPrice() {
        return price;
    }

    public int getCount() {
        return count;
    }

    public String getProductName() {
        return productName;
    }

    public String getCallbackInfo() {
        return callbackInfo;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public SnakePayCallback getPayCallback() {
        return payCallback;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductDesc() {
        return productDesc;
    }
}
