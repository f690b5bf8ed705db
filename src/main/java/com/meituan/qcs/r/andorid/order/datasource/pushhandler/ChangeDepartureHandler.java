/*
 * Forwards every departure-change push, without inspecting it, onto one static subject that
 * getDepartureChanges exposes, and logs each send. Unlike the cancel and destination handlers, it
 * has no config check and no native dispatcher route.
 */
package com.meituan.qcs.r.andorid.order.datasource.pushhandler;

import com.meituan.qcs.commonpush.interfaces.PushHandler;
import com.meituan.qcs.commonpush.model.CommonPushMessage;
import com.meituan.qcs.logger.QcsLogger;
import com.meituan.qcs.r.andorid.order.datasource.bean.DepartureChange;

public class ChangeDepartureHandler implements PushHandler<DepartureChange> {

    private static rx.subjects.PublishSubject<DepartureChange> departureSubject = rx.subjects.PublishSubject.create();

    @Override
    public void handle(DepartureChange data) {
        QcsLogger.log("ChangeDepartureHandler", "send change departure push to flutter order center");
        // Only subscribers already attached to the PublishSubject receive this change.
        departureSubject.onNext(data);
    }

    @Override
    public void handleMessage(CommonPushMessage<DepartureChange> message) {
    }

    public static rx.Observable<DepartureChange> getDepartureChanges() {
        return departureSubject.asObservable();
    }

}
