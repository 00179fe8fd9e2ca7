/*
 * Handles the result of the order query started by ConsumeRunnable. When the returned Settings2 is
 * non-null and valid, it removes the stored order ID under a fixed key and the stored order under
 * the result's token.
 */
package com.OO.O.pay;

import com.android.lib.string.decrypt.HexDecryptUtils;

import app.model.Detail;
import app.model.Settings2;
import app.device.config.OrderRequestManager;
import app.events.listener.EventListener;

/**
 * 订单查询结果有效时，清除保存的订单记录
 */
public class ConsumeListenerImpl implements EventListener {
    public final ConsumeRunnable outer;

    public ConsumeListenerImpl(ConsumeRunnable runnable) {
        outer = runnable;
    }

    @Override
    public void handleEvent(Settings2 raw, Detail fancy) {
        // A null or invalid result leaves every stored record untouched.
        if (raw == null || !raw.isValid())
            return;
        OrderRequestManager.getInstance().removeStoredOrderId(HexDecryptUtils.decrypt(new byte[]{}, 245),
                outer.orderId);
        OrderRequestManager.getInstance().removeStoredOrder(raw.getToken(),
                outer.orderId);
    }
}
