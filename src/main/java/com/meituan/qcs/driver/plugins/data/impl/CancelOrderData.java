/*
 * Forwards order-cancellation notices to the plugin side. The constructor looks up the
 * cancel-order service and subscribes to its notice stream, doing the work on an IO thread and
 * handling each notice on the Android main thread. Each notice is converted to a map, stored under
 * the "data" key of one shared map, and then this object is passed to DataTransportManager for
 * sending. The transport reads that same map back through getArguments, under the method name
 * "OrderCenter.PushCancelOrder". Each new notice overwrites the previous "data" entry, so only the
 * latest one is held.
 */
package com.meituan.qcs.driver.plugins.data.impl;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.bean.order.cancel.OrderCancelNotice;
import com.meituan.qcs.r.module.cancelorder.api.ICancelOrderFlutterService;
import com.meituan.qcs.r.plugins.data.DataTransportManager;
import com.meituan.qcs.r.plugins.data.PluginData;
import com.meituan.qcs.r.plugins.jsonconvert.JsonConverter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class CancelOrderData extends PluginData {
    /**
     * Redirect hook that PatchProxy consults at the start of the constructor. When PatchProxy
     * claims the call, the normal body is skipped.
     */
    public static ChangeQuickRedirect changeRedirect;
    private static final String flutterTag = "flutter-QcsrCancelOrderData";
    /**
     * Payload map handed to the transport. It is created once in the constructor and reused for
     * every notice.
     */
    private Map<String, Object> data;
    private ICancelOrderFlutterService cancelOrderService;

    @Override
    public Object getArguments() {
        return getData();
    }

    public CancelOrderData() {
        // If PatchProxy supports a replacement for this constructor, the call goes to it and
        // returns before any field is set, which leaves data and cancelOrderService null.
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "3dbca4b51843002284642f05107eeba9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "3dbca4b51843002284642f05107eeba9");
            return;
        }
        data = new HashMap<>();
        this.cancelOrderService =
                ServiceLocator.getDefaultService(ICancelOrderFlutterService.class);
        init();
        // The service may be missing from ServiceLocator. In that case no subscription is made and
        // only a trace is written, so this object never sends anything.
        if (cancelOrderService != null) {
            cancelOrderService.getCancelNotice()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<OrderCancelNotice>() {
                        public static ChangeQuickRedirect changeRedirect;

                        @Override
                        public void onNext(OrderCancelNotice cancelNotice) {
                            onCancelNotice(cancelNotice);
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onCompleted() {

                        }

                        public void onCancelNotice(OrderCancelNotice cancelNotice) {
                            if (PatchProxy.isSupport(new Object[]{cancelNotice}, this, changeRedirect, false, "e2c525ffdb7c005b16a9fccfb0d7aad4", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{cancelNotice}, this, changeRedirect, false, "e2c525ffdb7c005b16a9fccfb0d7aad4");
                                return;
                            }
                            if (cancelNotice == null) {
                                Logger.trace(flutterTag, "q4 flutter,cancelNotice is null");
                                return;
                            }

                            // The notice is flattened into a plain map so the transport can carry
                            // it; the null check above guarantees a non-null notice here.
                            Map<String, Object> orderMap = JsonConverter.toMap(cancelNotice);

                            data.put("data", orderMap);

                            // CancelOrderData.this is passed rather than the anonymous subscriber,
                            // so the transport uses the outer getMethodName and getArguments.
                            DataTransportManager.getInstance().sendData(CancelOrderData.this);
                        }
                    });
        } else {
            Logger.trace(flutterTag, "q4 flutter,mCancelOrderPushFlutterService is null");
        }

    }

    @Override
    public String getMethodName() {
        return "OrderCenter.PushCancelOrder";
    }

    private void init() {

    }

    public Map<String, Object> getData() {
        return data;
    }
}
