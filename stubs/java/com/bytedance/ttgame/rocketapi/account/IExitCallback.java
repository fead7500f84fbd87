package com.bytedance.ttgame.rocketapi.account;

/**
 * Stand-in for the nvsgames SDK's exit listener: its exit dialog was confirmed, or it has none.
 */
public interface IExitCallback {
    void onExit();

    void noExitDialog();
}
