package com.rsdk.framework.controller;

/**
 * Stand-in for the leishen SDK's exit listener: its own exit dialog closed the game, or the game asks.
 */
public interface ExitListener {
    void onSdkExit();

    void onGameExit();
}
