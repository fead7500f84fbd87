package com.bytedance.ttgame.rocketapi.pay;

/**
 * Stand-in for the nvsgames SDK's payment order; the player's pay screen reads only the game's
 * order (extraInfo) and the paying account (sdkOpenId).
 */
public final class RocketPayInfo {

    private String extraInfo;
    private String sdkOpenId;

    public void setAmount(int amount) {
    }

    public void setCurrency(String currency) {
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setProductId(String productId) {
    }

    public void setRoleId(String roleId) {
    }

    public void setRoleLevel(String roleLevel) {
    }

    public void setRoleVipLevel(int roleVipLevel) {
    }

    public void setRoleName(String roleName) {
    }

    public void setServerId(String serverId) {
    }

    public void setActivity(String activity) {
    }

    public void setSdkOpenId(String sdkOpenId) {
        this.sdkOpenId = sdkOpenId;
    }

    public String getSdkOpenId() {
        return sdkOpenId;
    }
}
