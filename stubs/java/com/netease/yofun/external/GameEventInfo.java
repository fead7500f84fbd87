/*
 * toString joins the fields for the ChannelSdk log line, so any field not set on the builder shows
 * as null, and an unset level as 0.
 */
package com.netease.yofun.external;

/**
 * Stand-in for the mumu SDK's role event, made with its builder.
 */
public final class GameEventInfo {

    private final GameEventType eventType;
    private final String roleId;
    private final String roleName;
    private final int roleLevel;
    private final String serverId;
    private final String serverName;

    private GameEventInfo(GameEventInfoBuilder builder) {
        eventType = builder.eventType;
        roleId = builder.roleId;
        roleName = builder.roleName;
        roleLevel = builder.roleLevel;
        serverId = builder.serverId;
        serverName = builder.serverName;
    }

    @Override
    public String toString() {
        return eventType + " " + serverId + " " + serverName + " " + roleId + " " + roleName + " " + roleLevel;
    }

    public static final class GameEventInfoBuilder {
        private GameEventType eventType;
        private String roleId;
        private String roleName;
        private int roleLevel;
        private String serverId;
        private String serverName;

        public GameEventInfoBuilder eventType(GameEventType eventType) {
            this.eventType = eventType;
            return this;
        }

        public GameEventInfoBuilder roleId(String roleId) {
            this.roleId = roleId;
            return this;
        }

        public GameEventInfoBuilder roleName(String roleName) {
            this.roleName = roleName;
            return this;
        }

        public GameEventInfoBuilder roleLevel(int roleLevel) {
            this.roleLevel = roleLevel;
            return this;
        }

        public GameEventInfoBuilder serverId(String serverId) {
            this.serverId = serverId;
            return this;
        }

        public GameEventInfoBuilder serverName(String serverName) {
            this.serverName = serverName;
            return this;
        }

        public GameEventInfo build() {
            return new GameEventInfo(this);
        }
    }
}
