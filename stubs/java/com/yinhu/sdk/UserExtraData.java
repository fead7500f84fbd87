package com.yinhu.sdk;

/**
 * Stand-in for the yinhu SDK's role report (data type 1 select server, 2 create role, 3 enter
 * game, 4 level up, 5 quit); it keeps what the log (tag ChannelSdk) shows.
 */
public final class UserExtraData {

    private int dataType;
    private int serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private int moneyNum;
    private String others;

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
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

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setOthers(String others) {
        this.others = others;
    }

    public void setGameName(String gameName) {
    }

    public void setRoleGameName(String roleGameName) {
    }

    @Override
    public String toString() {
        return dataType + " " + serverID + " " + serverName + " " + roleID + " " + roleName + " " + roleLevel + " " + moneyNum + " " + others;
    }
}
