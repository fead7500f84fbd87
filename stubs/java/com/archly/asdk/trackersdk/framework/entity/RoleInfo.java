package com.archly.asdk.trackersdk.framework.entity;

/**
 * Stand-in for the archly tracker's role; it keeps what the log (tag ChannelSdk) shows.
 */
public final class RoleInfo {

    String serverId;
    String serverName;
    String roleId;
    String roleName;
    String roleLevel;

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setUserId(String userId) {
    }

    public void setUserName(String userName) {
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setVipLevel(String vipLevel) {
    }

    public void setBalance1(String balance1) {
    }

    public void setPartyName(String partyName) {
    }

    public void setPartyId(String partyId) {
    }

    public void setPartyRoleId(String partyRoleId) {
    }

    public void setPartyRoleName(String partyRoleName) {
    }

    public void setPartyLevel(String partyLevel) {
    }

    public void setPartyLeader(String partyLeader) {
    }

    public void setProfessionId(String professionId) {
    }

    public void setProfession(String profession) {
    }

    public void setFriendlist(String friendlist) {
    }

    public void setIntimacy(String intimacy) {
    }

    public void setNexusId(String nexusId) {
    }

    public void setNexusName(String nexusName) {
    }

    public void setCreateTime(String createTime) {
    }

    public void setRoleGender(String roleGender) {
    }

    public void setRolePower(String rolePower) {
    }

    @Override
    public String toString() {
        return "server " + serverId + " " + serverName + " role " + roleId + " " + roleName + " " + roleLevel;
    }
}
