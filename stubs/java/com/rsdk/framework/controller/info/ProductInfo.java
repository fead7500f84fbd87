package com.rsdk.framework.controller.info;

/**
 * Stand-in for the leishen SDK's order (the player's pay screen reads the order in the private data).
 */
public final class ProductInfo {

    String privateData;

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
        this.privateData = privateData;
    }

    public String getPrivateData() {
        return privateData;
    }
}
