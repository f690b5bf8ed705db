/*
 * Takes cancel events that arrive from Dart and returns native push streams to the caller. Two
 * methods forward their input to the CancelOrderShowController singleton. The other two hand back
 * Observables from static accessors on the push handlers without changing them. The class keeps no
 * state, and each method first runs a Robust patch check that replaces the body when a patch is
 * registered.
 */
package com.meituan.qcs.r.module.cancelorder.cancerorderflutterimpl;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.andorid.order.datasource.pushhandler.CancelOrderPushHandler;
import com.meituan.qcs.r.andorid.order.datasource.pushhandler.ChangeDestinationHandler;
import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.bean.order.cancel.OrderCancelNotice;
import com.meituan.qcs.r.module.cancelorder.api.ICancelOrderFlutterService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * Bridges Flutter cancel flows. It forwards cancellations and reminders to
 * CancelOrderShowController and exposes the push streams from the push handlers.
 */
public class CancelOrderFlutterServiceImpl implements ICancelOrderFlutterService {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Log tag shared by the error and trace output below.
     */
    private static final String TAG = "CancelOrderFlutterServiceImpl";

    @Override
    public void onOrderCanceled(OrderInfo orderInfo) {
        Object[] objArr = new Object[1];
        objArr[0] = orderInfo;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bec2fdc59e3ca82be9c1947a21d2f6d3",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bec2fdc59e3ca82be9c1947a21d2f6d3");
        } else if (orderInfo == null) {
            Logger.error(TAG, "q4 flutter,canceled orderInfo from dart ordercenter is null");
        } else {
            CancelOrderShowController.getInstance().showCancelOrderInfo(orderInfo);
        }
    }

    @Override
    public void showCancelNotification(String str, String str2, boolean z, String str3) {
        // The boolean is boxed as a Byte, 1 or 0, so it fits the Object array for the patch check.
        Object[] objArr = {str, str2, new Byte(z ? (byte) 1 : (byte) 0), str3};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "229245eab880b8f3c5f5dbe3bf0f44db",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "229245eab880b8f3c5f5dbe3bf0f44db");
            return;
        }
        // Logs all four arguments before forwarding them unchanged; per the log label, z is the
        // background flag.
        Logger.trace(TAG, "q4 flutter,title" + str + "content:" + str2 + "isBackground:" + z + "schema:" + str3);
        CancelOrderShowController.getInstance().showReminder(str, str2, z, str3);
    }

    @Override
    public rx.Observable<OrderCancelNotice> getCancelNotice() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Returns CancelOrderPushHandler's Observable directly, with no filtering or thread
        // switching added here.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0ecb9cb2f79577c4144d12c9cae3b448",
                4611686018427387904L) ? (rx.Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                "0ecb9cb2f79577c4144d12c9cae3b448") : CancelOrderPushHandler.getCancelNotices();
    }

    @Override
    public rx.Observable<Map<String, Object>> getPushDataObservable() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // This map stream comes from ChangeDestinationHandler's destination changes, not from the
        // cancel push handler.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c1241d7ef46a1e2355dd5726e7e7eaa6",
                4611686018427387904L) ? (rx.Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                "c1241d7ef46a1e2355dd5726e7e7eaa6") : ChangeDestinationHandler.getDestinationChanges();
    }
}
