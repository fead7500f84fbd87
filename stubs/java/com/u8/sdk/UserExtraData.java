package com.u8.sdk;

/**
 * Stand-in for the U8 SDK's role report (dataType 2 created, 3 entered, 4 level up); it keeps what
 * the log (tag ChannelSdk) shows.
 */
public final class UserExtraData {

    int dataType;
    String roleID;
    String roleName;
    String roleLevel;
    int serverID;
    String serverName;

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setMoneyNum(int moneyNum) {
    }

    public void setRoleCreateTime(long roleCreateTime) {
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleLevelUpTime(long roleLevelUpTime) {
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVip(String vip) {
    }

    @Override
    public String toString() {
        return dataType + " server " + serverID + " " + serverName + " role " + roleID + " " + roleName + " " + roleLevel;
    }
}
