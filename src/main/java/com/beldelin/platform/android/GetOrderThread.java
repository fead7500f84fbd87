package com.beldelin.platform.android;

import org.json.JSONObject;

/**
 * Creates an order (the synchronous getorderid.php call) off the main thread. A created order is
 * kept in the order list for the history page; the listener gets the reply.
 */
final class GetOrderThread extends Thread {

    private final String payChannel;
    private final Beldelin.GetOrderListener listener;

    GetOrderThread(String payChannel, Beldelin.GetOrderListener listener) {
        this.payChannel = payChannel;
        this.listener = listener;
    }

    @Override
    public void run() {
        BeldelinDataEntity order = Beldelin.getOrder(payChannel);
        if (order.getRetcode() == 0 && Beldelin.orderListUtil != null) {
            try {
                String orderId = new JSONObject(order.getData()).getString("order_id");
                Beldelin.orderListUtil.addOrder(Beldelin.getUserId(), Beldelin.getServerId(), orderId);
            } catch (Exception e) {
                BeldelinUtil.logd("Beldelin", ":getOrder:" + e.getMessage());
            }
        }
        listener.onComplete(order.getRetcode(), order.getRetmsg(), order);
    }
}
