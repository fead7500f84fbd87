package com.yulong.android.paysdk.api;

import android.app.Activity;
import android.content.Intent;

import com.yulong.android.paysdk.base.IPayResult;
import com.yulong.android.paysdk.base.common.CoolPayResult;
import com.yulong.android.paysdk.base.common.CoolYunAccessInfo;
import com.yulong.android.paysdk.base.common.PayInfo;

import stubs.channel.Player;

/**
 * Stand-in for the coolpad pay SDK: the pay screen is the player's (stubs.channel.Player), who
 * cancels unless a test makes them pay.
 */
public final class CoolpayApi {

    private CoolpayApi() {
    }

    public static CoolpayApi createCoolpayApi(Activity activity, String appId) {
        return new CoolpayApi();
    }

    public void startPay(Activity activity, final PayInfo payInfo, CoolYunAccessInfo accessInfo, final IPayResult result, int orientation) {
        Player.later(new Runnable() {
            @Override
            public void run() {
                result.onResult(new CoolPayResult(Player.pay("coolpadpay", payInfo.getCpOrder()) ? 0 : -1));
            }
        });
    }

    public void onPayResult(int requestCode, int resultCode, Intent data) {
    }
}
