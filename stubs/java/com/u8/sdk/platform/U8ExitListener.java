package com.u8.sdk.platform;

/**
 * Stand-in for the U8 SDK's exit listener: the game asks the user itself.
 */
public interface U8ExitListener {
    void onGameExit();
}
