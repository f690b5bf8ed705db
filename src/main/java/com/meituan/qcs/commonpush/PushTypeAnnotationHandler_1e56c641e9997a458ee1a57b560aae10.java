/*
 * Binds three string push-type keys to their bean classes through CommonPushFacade.bindType when
 * init runs, unless a hotfix patch takes over the call first. Its only state is the static
 * changeQuickRedirect field, which each call reads once.
 */
package com.meituan.qcs.commonpush;

import com.meituan.qcs.commonpush.interfaces.IPushTypeAnnotationHandler;
import com.meituan.qcs.r.andorid.order.datasource.bean.DepartureChange;
import com.meituan.qcs.r.andorid.order.datasource.bean.DestinationChange;
import com.meituan.qcs.r.andorid.order.datasource.bean.PassengerRoute;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PushTypeAnnotationHandler_1e56c641e9997a458ee1a57b560aae10 implements IPushTypeAnnotationHandler {
    /**
     * Stays null unless something outside this class sets it. The check in init reads it to decide
     * whether the call is redirected.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init() {
        // Empty because init takes no arguments to forward.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Hand the call to an installed hotfix patch, if one replaces this method.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3558d15107e4202d20d3dac7da9bffb8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3558d15107e4202d20d3dac7da9bffb8");
            return;
        }
        CommonPushFacade.bindType("changeDeparture", DepartureChange.class);
        CommonPushFacade.bindType("passengerRoute", PassengerRoute.class);
        CommonPushFacade.bindType("ChangeDestination", DestinationChange.class);
    }
}
