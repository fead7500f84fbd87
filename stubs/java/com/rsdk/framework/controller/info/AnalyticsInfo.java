package com.rsdk.framework.controller.info;

/**
 * Stand-in for the leishen SDK's analytics record of a user, role or payment.
 */
public final class AnalyticsInfo {

    String platformUserID;
    String gameUserID;
    String gameUserName;
    String roleLevel;
    String roleVipLevel;
    String zoneID;
    String zoneName;
    String registTimestamp;
    String orderID;
    String price;
    String productCount;
    String coinNum;
    String productType;
    String currency;

    public void setPlatformUserID(String platformUserID) {
        this.platformUserID = platformUserID;
    }

    public void setGameUserID(String gameUserID) {
        this.gameUserID = gameUserID;
    }

    public void setGameUserName(String gameUserName) {
        this.gameUserName = gameUserName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public void setZoneID(String zoneID) {
        this.zoneID = zoneID;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public void setRegistTimestamp(String registTimestamp) {
        this.registTimestamp = registTimestamp;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }

    public void setCoinNum(String coinNum) {
        this.coinNum = coinNum;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @Override
    public String toString() {
        return "user " + platformUserID + " role " + gameUserID + " " + gameUserName + " " + roleLevel + " zone " + zoneID + " order " + orderID;
    }
}
