package com.u8.sdk;

/**
 * Stand-in for the U8 SDK's order; it keeps what the log (tag ChannelSdk) shows and the pay screen reads.
 */
public final class PayParams {

    String orderID;
    int price;
    String productName;
    String roleId;
    String roleName;
    String serverId;

    public void setBuyNum(int buyNum) {
    }

    public void setExtension(String extension) {
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductId(String productId) {
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
    }

    public void setCoinNum(int coinNum) {
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(int roleLevel) {
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
    }

    public void setVip(String vip) {
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
    }

    @Override
    public String toString() {
        return orderID + " " + price + " " + productName + " role " + roleId + " " + roleName + " server " + serverId;
    }
}
