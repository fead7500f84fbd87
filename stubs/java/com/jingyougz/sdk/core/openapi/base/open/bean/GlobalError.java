package com.jingyougz.sdk.core.openapi.base.open.bean;

/**
 * Stand-in for the jingyou SDK's error.
 */
public final class GlobalError {

    private final int code;
    private final String message;

    public GlobalError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + ":" + message;
    }
}
