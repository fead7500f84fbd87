package com.jingyougz.sdk.core.openapi.base.open.listener;

import com.jingyougz.sdk.core.openapi.base.open.bean.GlobalCode;
import com.jingyougz.sdk.core.openapi.base.open.bean.GlobalError;

/**
 * Stand-in for the jingyou SDK's listener of all its events (data: the event's object).
 */
public interface GlobalListener {
    void onEvent(GlobalCode code, Object data, GlobalError error);
}
