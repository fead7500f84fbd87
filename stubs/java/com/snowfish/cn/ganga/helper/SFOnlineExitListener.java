package com.snowfish.cn.ganga.helper;

/**
 * Stand-in for the yijie SDK's exit listener: the channel's exit dialog was confirmed, or the
 * channel has none.
 */
public interface SFOnlineExitListener {
    void onSDKExit(boolean exit);

    void onNoExiterProvide();
}
