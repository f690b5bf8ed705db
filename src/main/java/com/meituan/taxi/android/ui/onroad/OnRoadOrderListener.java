package com.meituan.taxi.android.ui.onroad;

import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.taxi.android.service.OnRoadService;

/**
 * Keeps the on-road service in step with the going order: on each status change the service is
 * told whether an order is on the road.
 */
public final class OnRoadOrderListener implements OrderManager.OrderChangeListener {
    public static ChangeQuickRedirect quickRedirect;

    private static final OnRoadOrderListener INSTANCE = new OnRoadOrderListener();

    private OnRoadOrderListener() {
    }

    public static OnRoadOrderListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onStatusChanged(String orderId, int lifeStatus) {
        boolean onRoad = OrderManager.getInstance().isOrderActive(OrderType.TYPE_ON_GOING);
        OnRoadService.startWorkStatusIfNeeded(AppContext.getContext(), onRoad);
    }
}
