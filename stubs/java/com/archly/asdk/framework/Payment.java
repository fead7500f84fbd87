package com.archly.asdk.framework;

import android.app.Activity;

import com.archly.asdk.framework.entity.OrderInfo;
import com.archly.asdk.trackersdk.framework.entity.RoleInfo;

import stubs.channel.Player;

/**
 * Stand-in for the archly SDK's payment: the pay screen is the player's (stubs.channel.Player);
 * the result goes to ArchlySDK's pay listener.
 */
public final class Payment {

    private static final Payment instance = new Payment();

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, final OrderInfo order, RoleInfo role) {
        Player.later(new Runnable() {
            @Override
            public void run() {
                if (Player.pay("mohunhui", order.getCpOrderId())) {
                    ArchlySDK.getInstance().payNotifier.onSuccess(order.getCpOrderId(), "A" + order.getCpOrderId(), "paid");
                } else {
                    ArchlySDK.getInstance().payNotifier.onCancel(order.getCpOrderId());
                }
            }
        });
    }
}
