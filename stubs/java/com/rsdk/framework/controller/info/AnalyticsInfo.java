package com.rsdk.framework.controller.info;

/**
 * Stand-in for the leishen SDK's analytics record of a user, role or payment; it keeps what the
 * log (tag ChannelSdk) shows.
 */
public final class AnalyticsInfo {

    String platformUserID;
    String gameUserID;
    String gameUserName;
    String roleLevel;
    String zoneID;
    String orderID;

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
    }

    public void setZoneID(String zoneID) {
        this.zoneID = zoneID;
    }

    public void setZoneName(String zoneName) {
    }

    public void setRegistTimestamp(String registTimestamp) {
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setPrice(String price) {
    }

    public void setProductCount(String productCount) {
    }

    public void setCoinNum(String coinNum) {
    }

    public void setProductType(String productType) {
    }

    public void setCurrency(String currency) {
    }

    @Override
    public String toString() {
        return "user " + platformUserID + " role " + gameUserID + " " + gameUserName + " " + roleLevel + " zone " + zoneID + " order " + orderID;
    }
}
