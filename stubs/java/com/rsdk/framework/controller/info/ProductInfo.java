package com.rsdk.framework.controller.info;

/**
 * Stand-in for the leishen SDK's order (the player's pay screen reads none of it).
 */
public final class ProductInfo {

    public void setPrice(String price) {
    }

    public void setProductName(String productName) {
    }

    public void setProductId(String productId) {
    }

    public void setCoinNum(String coinNum) {
    }

    public void setProductCount(String productCount) {
    }

    public void setProductType(String productType) {
    }

    public void setZoneId(String zoneId) {
    }

    public void setGameUserId(String gameUserId) {
    }

    public void setRoleUserName(String roleUserName) {
    }

    public void setRoleLevel(String roleLevel) {
    }

    public void setRoleVipLevel(String roleVipLevel) {
    }

    public void setCurrency(String currency) {
    }

    public void setPrivateData(String privateData) {
    }
}
