/*
 * Answers the location module's questions about the ongoing order by reading OrderManager's
 * singleton for OrderType.TYPE_ON_GOING. Each call asks OrderManager again and this class keeps no
 * state, so results follow whatever order OrderManager tracks at that moment.
 */
package com.meituan.qcs.r.android.moduleconfig.location;

import android.support.annotation.Nullable;

import com.meituan.qcs.r.location.IOrderCenterService;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 位置模块使用的订单中心服务
 */
public class OrderServiceForLocation implements IOrderCenterService {

    /**
     * Passed to PatchProxy in both getters; when PatchProxy.isSupport returns true, the dispatched
     * result is returned instead of querying OrderManager.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * 获取进行中订单的ID
     */
    @Nullable
    @Override
    public String getOnGoingOrderId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "90db0c5a0378eb30f68bd84bb6c03822", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "90db0c5a0378eb30f68bd84bb6c03822");
        }
        // The id is returned unchanged, so a null from OrderManager reaches the caller, as the
        // @Nullable annotation allows.
        return OrderManager.getInstance().getOrderIdOf(OrderType.TYPE_ON_GOING);
    }

    /**
     * 获取当前订单状态
     */
    @Override
    public int getOnGoingOrderStatus() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "34d991ca03d4359ed7da853f22b8cdc7", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "34d991ca03d4359ed7da853f22b8cdc7")).intValue();
        }
        // The status is passed through as OrderManager reports it; no default is substituted here.
        return OrderManager.getInstance().getStatusOf(OrderType.TYPE_ON_GOING);
    }
}
