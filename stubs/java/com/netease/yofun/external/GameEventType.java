package com.netease.yofun.external;

/**
 * Stand-in for the mumu SDK's kinds of role event.
 */
public enum GameEventType {
    LOGIN_SUCCESS, ROLE_CREATE_SUCCESS, ROLE_UPGRADE
}
