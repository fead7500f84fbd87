package com.yinhu.sdk.plugin;

import com.yinhu.sdk.YHPayParams;
import com.yinhu.sdk.YHSDK;

import stubs.channel.Player;

/**
 * Stand-in for the yinhu SDK's pay plugin: the pay screen is the player's (stubs.channel.Player);
 * the result goes to the SDK's listener (onResult 10 paid, 11 not paid).
 */
public final class YinHuPay {

    private static final YinHuPay instance = new YinHuPay();

    public static YinHuPay getInstance() {
        return instance;
    }

    public void pay(final YHPayParams params) {
        Player.later(new Runnable() {
            @Override
            public void run() {
                if (Player.pay("yinhu", params.getExtension().split("___")[0])) {
                    YHSDK.getInstance().getListener().onResult(10, "paid " + params.getExtension());
                } else {
                    YHSDK.getInstance().getListener().onResult(11, "pay cancel");
                }
            }
        });
    }
}
