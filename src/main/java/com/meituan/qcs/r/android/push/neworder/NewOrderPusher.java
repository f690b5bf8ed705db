/*
 * Receives pushed AcceptableOrder data through the MessageCallback onData hook. Orders that are
 * null or lack an orderId are dropped with a log line and a metric. Every other order is emitted
 * into one static PublishSubject, then logged and reported with its ids. orderStream exposes that
 * subject read-only, and INewOrderPushServiceImpl returns it to its callers. Because it is a
 * PublishSubject, a subscriber sees only orders emitted after it subscribed; nothing is replayed.
 */
package com.meituan.qcs.r.android.push.neworder;

import android.text.TextUtils;

import com.meituan.android.common.sniffer.MetricsReporter;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.commonpush.interfaces.MessageCallback;
import com.meituan.qcs.commonpush.model.CommonPushMessage;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.preconditions.CheckerRegistry;
import com.meituan.qcs.r.module.bean.order.neworder.AcceptableOrder;
import com.meituan.qcs.r.module.toolkit.statics.StatisticsHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;

public class NewOrderPusher implements MessageCallback<AcceptableOrder> {
    public static ChangeQuickRedirect patchRedirect;

    public static final String NEW_ORDER_TYPE = "new_order";
    /**
     * Static, so all instances of this callback feed the same stream that orderStream returns.
     */
    private static PublishSubject<AcceptableOrder> orderSubject;

    static {
        // Created at class load, so orderStream has a subject to wrap even before any push
        // arrives.
        orderSubject = PublishSubject.create();
    }

    @Override
    public void onMessage(CommonPushMessage<AcceptableOrder> message) {

    }

    @Override
    public void onData(AcceptableOrder order) {
        if (PatchProxy.isSupport(new Object[]{order}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{order}, this, patchRedirect, false, "");
            return;
        }
        CheckerRegistry.getChecker(NewOrderPusher.class).checkNotNull(order);
        // TextUtils.isEmpty treats both null and "" as empty, so an order whose orderId is "" also
        // takes this branch.
        if (order == null || TextUtils.isEmpty(order.orderId)) {
            CarrierLogger.log(NEW_ORDER_TYPE, "push to android", "order = null");
            MetricsReporter.getInstance()
                    .report("neworder", "order_push", "empty_order", "", "");
        } else {
            // PublishSubject calls its observers synchronously on this thread, so subscribers run
            // before the log and report lines below.
            orderSubject.onNext(order);
            CarrierLogger.log(NEW_ORDER_TYPE, "push to flutter", "orderId = " + order.orderId);
            Logger.log(NEW_ORDER_TYPE, "push to flutter" + order.orderId);
            reportOrder(order);
        }
    }

    private void reportOrder(AcceptableOrder order) {
        if (PatchProxy.isSupport(new Object[]{order}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{order}, this, patchRedirect, false, "");
            return;
        }
        Map<String, Object> customTag = new HashMap<>(1);
        customTag.put("order_id", order.orderId);
        customTag.put("dispatchId", order.dispatchId);
        StatisticsHelper.systemCheck(null, "", "", customTag);
    }

    public static Observable<AcceptableOrder> orderStream() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "");
        }
        // asObservable hides the subject, so callers can subscribe but cannot push orders into it
        // themselves.
        return orderSubject.asObservable();
    }
}
