/*
 * Routes destination-change pushes to one of two consumers. When the order-source config exists
 * and is enabled, the change is flattened into a key-value map and emitted on a static subject
 * that getDestinationChanges exposes. Otherwise it is converted to a DestinationLocation and
 * passed with its orderId to the shared OrderNoticeDispatcher. Pushes missing an orderId or a
 * point are ignored.
 */
package com.meituan.qcs.r.andorid.order.datasource.pushhandler;

import android.text.TextUtils;

import com.meituan.qcs.commonpush.interfaces.PushHandler;
import com.meituan.qcs.commonpush.model.CommonPushMessage;
import com.meituan.qcs.logger.QcsLogger;
import com.meituan.qcs.magnet.Magnet;
import com.meituan.qcs.r.andorid.order.datasource.IOrderSourceConfig;
import com.meituan.qcs.r.andorid.order.datasource.OrderNoticeDispatcher;
import com.meituan.qcs.r.andorid.order.datasource.bean.DestinationChange;
import com.meituan.qcs.r.andorid.order.datasource.bean.DestinationLocation;

import java.util.HashMap;
import java.util.Map;

public class ChangeDestinationHandler implements PushHandler<DestinationChange> {

    private static final String TAG = "ChangeDestinationHandler";
    public IOrderSourceConfig orderSourceConfig;

    public ChangeDestinationHandler() {
        this.orderSourceConfig = Magnet.getService(IOrderSourceConfig.class);
    }

    /**
     * Shared by all instances and emits plain maps rather than the push bean, so subscribers read
     * values by the string keys set in buildParams.
     */
    private static rx.subjects.PublishSubject<Map<String, Object>> destinationSubject = rx.subjects.PublishSubject.create();

    @Override
    public void handle(DestinationChange data) {
        // The point check is needed because both routes read point.latitude and point.longitude.
        if (data != null && !TextUtils.isEmpty(data.orderId) && data.point != null) {

            // Built before the branch but used only on the native route; the two middle string
            // fields are always empty here.
            DestinationLocation destination = new DestinationLocation(data.address, data.point.latitude,
                    data.point.longitude, data.poiId, "", "", data.destinationMode);
            // Without a config the change goes to the native order center
            if (orderSourceConfig != null && orderSourceConfig.isOrderSourceEnabled()) {
                destinationSubject.onNext(buildParams(data));
                QcsLogger.log(TAG, "q4 flutter,send change destination push to dart order center");
            } else {
                QcsLogger.log(TAG, "q4 flutter,send change destination push to native order center");
                OrderNoticeDispatcher.getInstance().notifyDestinationChanged(data.orderId, destination);
            }
        }
    }

    @Override
    public void handleMessage(CommonPushMessage<DestinationChange> message) {
    }

    public static rx.Observable<Map<String, Object>> getDestinationChanges() {
        return destinationSubject.asObservable();
    }

    /**
     * Copies six fields into a new HashMap for each push. The map keys are the contract with
     * subscribers, so renaming one breaks every reader of that key.
     */
    private Map<String, Object> buildParams(DestinationChange data) {

        Map<String, Object> params = new HashMap<>();
        params.put("orderId", data.orderId);
        params.put("address", data.address);
        params.put("poiId", data.poiId);
        params.put("destinationMode", data.destinationMode);
        params.put("latitude", data.point.latitude);
        params.put("longitude", data.point.longitude);

        return params;
    }

}
