package com.samsung.interfaces.callback;

import java.util.Map;

/**
 * Stand-in for the samsung SDK's login listener: on success the signed account string
 * (UserID=..&LoginName=..&t=..&Sign=..) and its fields.
 */
public interface ILoginResultCallback {
    void onSuccess(String signValue, Map<String, String> fields);

    void onFaild(String errorCode, String errorMessage);

    void onCanceled();
}
