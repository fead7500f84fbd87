/*
 * Only server and role ids, names and level are kept; the vip, balance, party, profession, power,
 * gender, creation time and friend-list setters discard their values.
 */
package com.quicksdk.entity;

/**
 * Stand-in for the quick SDK's role; it keeps what the log (tag ChannelSdk) shows.
 */
public final class GameRoleInfo {

    String serverID;
    String serverName;
    String gameRoleName;
    String gameRoleID;
    String gameUserLevel;

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setGameRoleName(String gameRoleName) {
        this.gameRoleName = gameRoleName;
    }

    public void setGameRoleID(String gameRoleID) {
        this.gameRoleID = gameRoleID;
    }

    public void setGameUserLevel(String gameUserLevel) {
        this.gameUserLevel = gameUserLevel;
    }

    public void setVipLevel(String vipLevel) {
    }

    public void setGameBalance(String gameBalance) {
    }

    public void setPartyName(String partyName) {
    }

    public void setRoleCreateTime(String roleCreateTime) {
    }

    public void setPartyId(String partyId) {
    }

    public void setGameRoleGender(String gameRoleGender) {
    }

    public void setGameRolePower(String gameRolePower) {
    }

    public void setPartyRoleId(String partyRoleId) {
    }

    public void setPartyRoleName(String partyRoleName) {
    }

    public void setProfessionId(String professionId) {
    }

    public void setProfession(String profession) {
    }

    public void setFriendlist(String friendlist) {
    }

    @Override
    public String toString() {
        return "server " + serverID + " " + serverName + " role " + gameRoleID + " " + gameRoleName + " " + gameUserLevel;
    }
}
