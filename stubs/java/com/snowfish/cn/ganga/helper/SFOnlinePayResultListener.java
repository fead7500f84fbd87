package com.snowfish.cn.ganga.helper;

/**
 * Stand-in for the yijie SDK's pay listener.
 */
public interface SFOnlinePayResultListener {
    void onSuccess(String result);

    void onFailed(String reason);

    void onOderNo(String orderNo);
}
