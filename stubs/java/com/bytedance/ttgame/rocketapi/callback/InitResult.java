package com.bytedance.ttgame.rocketapi.callback;

/**
 * Stand-in for the nvsgames SDK's init result: the device id it gave.
 */
public final class InitResult {
    public String did;

    public InitResult(String did) {
        this.did = did;
    }
}
