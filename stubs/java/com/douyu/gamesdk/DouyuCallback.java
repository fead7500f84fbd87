package com.douyu.gamesdk;

/**
 * Stand-in for the douyu SDK's listener: success with its parameters, or an error code
 * ("-100" the user cancelled).
 */
public interface DouyuCallback {
    void onSuccess(DouyuSdkParams params);

    void onError(String code, String data);
}
