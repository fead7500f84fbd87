package com.archly.asdk.trackersdk.framework.entity;

import java.util.Map;

/**
 * Stand-in for the archly tracker's game event: its name, the role and its values (the
 * description is not kept).
 */
public final class EventData {

    private final String name;
    private RoleInfo roleInfo;
    private Map<String, Object> eventParams;

    public EventData(String name, String description) {
        this.name = name;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    public void setEventParams(Map<String, Object> eventParams) {
        this.eventParams = eventParams;
    }

    @Override
    public String toString() {
        return name + " " + roleInfo + (eventParams == null ? "" : " " + eventParams);
    }
}
