package com.cgamex.usdk.api;

/** Stand-in for the CGamex SDK's payment request. */
public class PayParams {
    private String orderId;
    private int price;
    private String roleId;
    private String serverId;
    private String productId;
    private String productName;
    private int buyNum;
    private String roleName;
    private String roleLevel;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    @Override
    public String toString() {
        return "order=" + orderId + " price=" + price + " product=" + productId + "/" + productName + " x" + buyNum
                + " role=" + roleId + "/" + roleName + "/" + roleLevel + " server=" + serverId;
    }
}
