package com.wett.cooperation.container.bean;

/**
 * Stand-in for the tt SDK's game description at init (the game sets nothing on it).
 */
public final class GameInfo {
}
