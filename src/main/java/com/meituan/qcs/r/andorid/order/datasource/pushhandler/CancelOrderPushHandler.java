/*
 * Routes ride-cancel push notices to one of two consumers. When the order-source config exists and
 * reports enabled, the notice is emitted on a static subject that getCancelNotices exposes.
 * Otherwise it goes to the shared OrderNoticeDispatcher. Notices with no orderId are dropped.
 * After either route, a timeout is scheduled under the show-canceled key on a checker fetched for
 * this class in the constructor.
 */
package com.meituan.qcs.r.andorid.order.datasource.pushhandler;

import android.text.TextUtils;

import com.meituan.qcs.commonpush.interfaces.PushHandler;
import com.meituan.qcs.commonpush.model.CommonPushMessage;
import com.meituan.qcs.logger.QcsLogger;
import com.meituan.qcs.magnet.Magnet;
import com.meituan.qcs.preconditions.CheckerRegistry;
import com.meituan.qcs.preconditions.PreconditionChecker;
import com.meituan.qcs.r.andorid.order.datasource.IOrderSourceConfig;
import com.meituan.qcs.r.andorid.order.datasource.OrderNoticeDispatcher;
import com.meituan.qcs.r.module.bean.order.cancel.OrderCancelNotice;

public class CancelOrderPushHandler implements PushHandler<OrderCancelNotice> {
    public static final String SHOW_ORDER_CANCELED_KEY = "show_order_canceled";
    private static final String TAG = "CancelOrderPushHandler";
    private PreconditionChecker logger;
    /**
     * Static, so every handler instance publishes into the same stream; a PublishSubject delivers
     * only to current subscribers, so a notice emitted before anyone subscribes is lost.
     */
    private static rx.subjects.PublishSubject<OrderCancelNotice> cancelSubject = rx.subjects.PublishSubject.create();

    public IOrderSourceConfig orderSourceConfig;

    public CancelOrderPushHandler() {
        this.logger = CheckerRegistry.getChecker(CancelOrderPushHandler.class);
        this.orderSourceConfig = Magnet.getService(IOrderSourceConfig.class);
    }

    @Override
    public void handle(OrderCancelNotice data) {
        // A null notice or an empty orderId skips routing and the timeout.
        if (data != null && !TextUtils.isEmpty(data.orderId)) {
            // Without a config the notice goes to the native order center
            if (orderSourceConfig != null && orderSourceConfig.isOrderSourceEnabled()) {
                cancelSubject.onNext(data);
                QcsLogger.log(TAG, "q4 flutter,send cancel push to dart order center");
            } else {
                OrderNoticeDispatcher.getInstance().notifyOrderCanceled(data);
                QcsLogger.log(TAG, "q4 flutter,send cancel push to native order center");
            }
            // Runs for both routes, once per accepted notice, after the notice has been handed on.
            logger.scheduleTimeout(SHOW_ORDER_CANCELED_KEY, 5000L);
        }
    }

    @Override
    public void handleMessage(CommonPushMessage<OrderCancelNotice> message) {
    }

    /**
     * asObservable hides the subject, so callers can subscribe but cannot emit notices themselves.
     */
    public static rx.Observable<OrderCancelNotice> getCancelNotices() {
        return cancelSubject.asObservable();
    }
}
