package com.bytedance.ugame.rocketapi.report.model;

/**
 * Stand-in for the qianmian SDK's role data that its reports carry.
 */
public final class BaseGameData {

    private final String roleId;
    private final String roleName;
    private final String serverId;
    private final String roleLevel;
    private final String vipLevel;

    public BaseGameData(String roleId, String roleName, String serverId, String roleLevel, String vipLevel) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverId = serverId;
        this.roleLevel = roleLevel;
        this.vipLevel = vipLevel;
    }

    @Override
    public String toString() {
        return serverId + " " + roleId + " " + roleName + " " + roleLevel + " " + vipLevel;
    }
}
