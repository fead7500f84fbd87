package com.sellerex.titan;

import android.app.Application;
import android.content.Context;

public class TitanApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The SDK init method is called by class name, and only when the Appsflyer feature is
        // enabled.
        if(GameApp.isFeatureEnabled("Appsflyer")) {
            ReflectionUtils.callStaticMethod("com.sellerex.titan.appsflyersdk.AppsFlyerSDK", "init", Context.class, this);
        }
    }

}
