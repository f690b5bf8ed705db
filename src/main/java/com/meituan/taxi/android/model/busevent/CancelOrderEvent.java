/*
 * Wraps one OrderCancelNotice, passed to the constructor and exposed as a public field; a null
 * notice is stored as given.
 */
package com.meituan.taxi.android.model.busevent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.taxi.android.model.order.OrderCancelNotice;

public class CancelOrderEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    public OrderCancelNotice orderCancelNotice;

    public CancelOrderEvent(OrderCancelNotice orderCancelNotice) {
        this.orderCancelNotice = orderCancelNotice;
    }
}
