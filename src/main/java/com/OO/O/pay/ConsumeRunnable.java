/*
 * When run, queries one order ID asynchronously through OrderRequestManager, and
 * ConsumeListenerImpl handles the result.
 */
package com.OO.O.pay;

import app.device.config.OrderRequestManager;

public class ConsumeRunnable implements Runnable {

    public final String orderId;

    public ConsumeRunnable(BasePayChannel channel, String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void run() {
        OrderRequestManager.getInstance().queryOrderAsync(orderId,
                new ConsumeListenerImpl(this));
    }
}
