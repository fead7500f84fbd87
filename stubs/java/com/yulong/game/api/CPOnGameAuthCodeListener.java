package com.yulong.game.api;

import com.yulong.account.api.CPErrInfo;

/**
 * Stand-in for the coolpad game SDK's authorization listener.
 */
public interface CPOnGameAuthCodeListener {
    void onResult(String authCode);

    void onCancel();

    void onError(CPErrInfo errInfo);
}
