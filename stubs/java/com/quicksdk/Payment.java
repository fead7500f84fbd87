package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import stubs.channel.Player;

/**
 * Stand-in for the quick SDK's payment: the pay screen is the player's (stubs.channel.Player);
 * the result goes to QuickSDK's pay listener.
 */
public final class Payment {

    private static final Payment instance = new Payment();

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, final OrderInfo order, GameRoleInfo role) {
        Player.later(new Runnable() {
            @Override
            public void run() {
                if (Player.pay("luyiba", order.getCpOrderID())) {
                    QuickSDK.getInstance().payNotifier.onSuccess(order.getCpOrderID(), order.getGoodsID(), "paid");
                } else {
                    QuickSDK.getInstance().payNotifier.onCancel(order.getCpOrderID());
                }
            }
        });
    }
}
