package com.rsdk.framework.controller.info;

/**
 * Stand-in for the leishen SDK's order.
 */
public final class ProductInfo {

    String price;
    String productName;
    String productId;
    String coinNum;
    String productCount;
    String productType;
    String zoneId;
    String gameUserId;
    String roleUserName;
    String roleLevel;
    String roleVipLevel;
    String currency;
    String privateData;

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setCoinNum(String coinNum) {
        this.coinNum = coinNum;
    }

    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setGameUserId(String gameUserId) {
        this.gameUserId = gameUserId;
    }

    public void setRoleUserName(String roleUserName) {
        this.roleUserName = roleUserName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPrivateData(String privateData) {
        this.privateData = privateData;
    }
}
