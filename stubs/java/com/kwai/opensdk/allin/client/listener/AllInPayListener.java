package com.kwai.opensdk.allin.client.listener;

import com.kwai.opensdk.allin.client.model.PayResultModel;

/**
 * Stand-in for the kwai SDK's pay listener.
 */
public interface AllInPayListener {
    void finish(PayResultModel result);

    void onError(int code, String message);
}
