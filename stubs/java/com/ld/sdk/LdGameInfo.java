package com.ld.sdk;

/**
 * Stand-in for the leidian SDK's role.
 */
public final class LdGameInfo {
    public String uid;
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public String level;
    public int vipLevel;
    public String roleType;
    public String money;
    public String partyName;
    public int powerNum;
}
