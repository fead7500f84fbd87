package com.youximao.sdk.gamecatsdk;

import org.json.JSONObject;

/**
 * Stand-in for the youximao SDK's result listener.
 */
public interface GameCatSDKListener {
    void onFail(String error);

    void onSuccess(JSONObject result);
}
