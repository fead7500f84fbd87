package cn.jugame.sdk.entity;

/**
 * Stand-in for the jugame SDK's order.
 */
public final class PayParams {

    double amount;
    String payInfo;
    String roleId;
    int serverId;
    String ext;

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getExt() {
        return ext;
    }

    @Override
    public String toString() {
        return amount + " " + payInfo + " role " + roleId + " server " + serverId + " " + ext;
    }
}
