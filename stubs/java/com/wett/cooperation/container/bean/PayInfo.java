package com.wett.cooperation.container.bean;

/**
 * Stand-in for the tt SDK's payment order; the player's pay screen reads only the game's order
 * (cpTradeNo).
 */
public final class PayInfo {

    private String cpTradeNo;

    public void setRoleId(String roleId) {
    }

    public void setRoleName(String roleName) {
    }

    public void setBody(String body) {
    }

    public void setCpFee(double cpFee) {
    }

    public void setCpTradeNo(String cpTradeNo) {
        this.cpTradeNo = cpTradeNo;
    }

    public String getCpTradeNo() {
        return cpTradeNo;
    }

    public void setServerId(int serverId) {
    }

    public void setServerName(String serverName) {
    }

    public void setExInfo(String exInfo) {
    }

    public void setSubject(String subject) {
    }

    public void setPayMethod(String payMethod) {
    }

    public void setCpCallbackUrl(String cpCallbackUrl) {
    }

    public void setChargeDate(long chargeDate) {
    }
}
