/*
 * Application subclass that starts the BeldelinProxy at process creation and, when the "Appsflyer"
 * feature is enabled, calls a static init(Context) on the AppsFlyerSDK class, looked up by name.
 */
package com.sellerex.titan;

import android.app.Application;
import android.content.Context;

import com.beldelin.platform.android.BeldelinProxy;

public class TitanApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The chosen channel's SDK starts with the process.
        BeldelinProxy.getInstance().onCreate(this);
        if(GameApp.isFeatureEnabled("Appsflyer")) {
            ReflectionUtils.callStaticMethod("com.sellerex.titan.appsflyersdk.AppsFlyerSDK", "init", Context.class, this);
        }
    }

}
