package com.wett.cooperation.container.bean;

/**
 * Stand-in for the tt SDK's payment order: what the pay screen shows and sends to the channel.
 */
public final class PayInfo {

    private String roleId;
    private String roleName;
    private String body;
    private double cpFee;
    private String cpTradeNo;
    private int serverId;
    private String serverName;
    private String exInfo;
    private String subject;
    private String payMethod;
    private String cpCallbackUrl;
    private long chargeDate;

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCpFee(double cpFee) {
        this.cpFee = cpFee;
    }

    public void setCpTradeNo(String cpTradeNo) {
        this.cpTradeNo = cpTradeNo;
    }

    public String getCpTradeNo() {
        return cpTradeNo;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setExInfo(String exInfo) {
        this.exInfo = exInfo;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public void setCpCallbackUrl(String cpCallbackUrl) {
        this.cpCallbackUrl = cpCallbackUrl;
    }

    public void setChargeDate(long chargeDate) {
        this.chargeDate = chargeDate;
    }

    @Override
    public String toString() {
        return cpTradeNo + " " + subject + " " + cpFee + " " + roleId + "@" + serverId;
    }
}
