package com.bytedance.ttgame.rocketapi.realname;

import android.app.Activity;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.rocketapi.realname.callback.IRealNameCallback;

/**
 * Stand-in for the nvsgames SDK's real-name form module.
 */
public interface ICertificateService extends IModuleApi {
    void requestComplianceRealNameAuth(Activity activity, IRealNameCallback callback);
}
