package com.archly.asdk.trackersdk.framework.entity;

/**
 * Stand-in for the archly tracker's role.
 */
public final class RoleInfo {

    String serverId;
    String serverName;
    String userId;
    String userName;
    String roleId;
    String roleName;
    String roleLevel;
    String vipLevel;
    String balance1;
    String partyName;
    String partyId;
    String partyRoleId;
    String partyRoleName;
    String partyLevel;
    String partyLeader;
    String professionId;
    String profession;
    String friendlist;
    String intimacy;
    String nexusId;
    String nexusName;
    String createTime;
    String roleGender;
    String rolePower;

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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
        this.vipLevel = vipLevel;
    }

    public void setBalance1(String balance1) {
        this.balance1 = balance1;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public void setPartyRoleId(String partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public void setPartyLevel(String partyLevel) {
        this.partyLevel = partyLevel;
    }

    public void setPartyLeader(String partyLeader) {
        this.partyLeader = partyLeader;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setFriendlist(String friendlist) {
        this.friendlist = friendlist;
    }

    public void setIntimacy(String intimacy) {
        this.intimacy = intimacy;
    }

    public void setNexusId(String nexusId) {
        this.nexusId = nexusId;
    }

    public void setNexusName(String nexusName) {
        this.nexusName = nexusName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setRoleGender(String roleGender) {
        this.roleGender = roleGender;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }

    @Override
    public String toString() {
        return "server " + serverId + " " + serverName + " role " + roleId + " " + roleName + " " + roleLevel;
    }
}
