package com.yinhu.sdk;

/**
 * Stand-in for the yinhu SDK's payment order; the player's pay screen reads only the game's order
 * (extension).
 */
public final class YHPayParams {

    private String extension;

    public void setBuyNum(int buyNum) {
    }

    public void setCoinNum(int coinNum) {
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getExtension() {
        return extension;
    }

    public void setPrice(int price) {
    }

    public void setProductId(String productId) {
    }

    public void setProductName(String productName) {
    }

    public void setProductDesc(String productDesc) {
    }

    public void setRoleId(String roleId) {
    }

    public void setRoleLevel(int roleLevel) {
    }

    public void setRoleName(String roleName) {
    }

    public void setServerId(String serverId) {
    }

    public void setServerName(String serverName) {
    }

    public void setVip(String vip) {
    }
}
