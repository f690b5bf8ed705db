package com.meituan.taxi.android.push.handlers.order;

import com.meituan.qcs.r.andorid.order.datasource.pushhandler.CancelOrderPushHandler;

/**
 * Cancel-order pushes (command 3 and type "CancelOrder") of the legacy start: each notice goes the
 * way of {@link CancelOrderPushHandler}.
 */
public class CancelOrderHandler extends CancelOrderPushHandler {
}
