package com.bytedance.ttgame.base;

/**
 * Stand-in for the nvsgames SDK's result code and message (0: no error).
 */
public final class GSDKError {

    private final int code;
    private final String message;

    public GSDKError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return code + " " + message;
    }
}
