package com.yulong.account.api;

/**
 * Stand-in for the coolpad account SDK's error.
 */
public final class CPErrInfo {

    private final int code;
    private final String message;

    public CPErrInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + ":" + message;
    }
}
