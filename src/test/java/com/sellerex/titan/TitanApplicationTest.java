/*
 * Checks that TitanApplication.onCreate survives an enabled Appsflyer feature whose SDK class is
 * absent: the failed init call is logged under GameApp.TAG instead of thrown.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TitanApplicationTest {
    @Test
    public void anEnabledFeatureWhoseSdkIsAbsentIsHarmless() {
        TitanApplication application = (TitanApplication) RuntimeEnvironment.getApplication();
        assertTrue(ShadowLog.getLogsForTag(GameApp.TAG).isEmpty());

        GameApp.features.add("Appsflyer");
        try {
            application.onCreate();
        } finally {
            // GameApp.features is static, so the feature is removed in finally to keep it from
            // reaching other tests.
            GameApp.features.remove("Appsflyer");
        }
        assertTrue(ShadowLog.getLogsForTag(GameApp.TAG).get(0).msg.startsWith("Could not call com.sellerex.titan.appsflyersdk.AppsFlyerSDK.init"));
    }
}
