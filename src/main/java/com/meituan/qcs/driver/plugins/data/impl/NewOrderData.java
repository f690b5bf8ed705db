/*
 * Forwards accepted-order pushes under "DispatchCenter.receivePushNewOrder". The constructor looks
 * up INewOrderPushService and, if it is present, subscribes to its acceptable-order stream. The
 * stream is subscribed on the io scheduler and observed on the Android main thread. Each non-null
 * order is converted to a map, stored under key "data", counted with MonitorReporter, and then
 * this object is sent. Without the service, only a trace line is written and nothing is ever sent.
 */
package com.meituan.qcs.driver.plugins.data.impl;

import com.meituan.qcs.commonpush.report.MonitorReporter;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.bean.order.neworder.AcceptableOrder;
import com.meituan.qcs.r.plugins.data.DataTransportManager;
import com.meituan.qcs.r.plugins.data.PluginData;
import com.meituan.qcs.r.plugins.inter.INewOrderPushService;
import com.meituan.qcs.r.plugins.jsonconvert.JsonConverter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class NewOrderData extends PluginData {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Map<String, Object> data;
    private final static String TAG = "flutter-QcsrNewOrderData";
    private INewOrderPushService pushService;

    public NewOrderData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bb92faab481ec2b58e923db2a9f2aac9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bb92faab481ec2b58e923db2a9f2aac9");
            return;
        }
        // Created first so getData is non-null even before any push arrives or when the service is
        // missing.
        data = new HashMap<>();
        pushService = ServiceLocator.getDefaultService(INewOrderPushService.class);
        init();
        if (null != pushService) {
            // onBackpressureBuffer queues orders that arrive faster than the main thread handles
            // them, instead of signalling a backpressure error.
            pushService.observeAcceptableOrders().onBackpressureBuffer()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<AcceptableOrder>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }

                        @Override
                        public void onNext(AcceptableOrder acceptableOrder) {
                            handleOrder(acceptableOrder);
                        }

                        public void handleOrder(AcceptableOrder order) {
                            if (PatchProxy.isSupport(new Object[]{order}, this, changeQuickRedirect, false, "148aa25f36b8f836e9dd34671ece7f87", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{order}, this, changeQuickRedirect, false, "148aa25f36b8f836e9dd34671ece7f87");
                                return;
                            }
                            // A null order is logged and skipped, with no change to the map and no
                            // send.
                            if (order == null) {
                                Logger.trace(TAG, "received acceptableOrder from push,acceptableOrder is null");
                                return;
                            }
                            Map orderMap = JsonConverter.toMap(order);
                            // Every order overwrites the same "data" key, so the map holds only
                            // the latest order.
                            NewOrderData.this.data.put("data", orderMap);
                            Logger.trace(TAG, "received acceptableOrder from push" + order.orderId);
                            MonitorReporter.getInstance().reportCount("new_order_push_native", 99);
                            // The send happens on the main thread because of observeOn, after the
                            // map is updated.
                            DataTransportManager.getInstance().sendData(NewOrderData.this);
                        }
                    });
        } else {
            Logger.trace(TAG, "iNewOrderPushService is null");
        }
    }

    public Map<String, Object> getData() {
        return data;
    }

    private void init() {

    }

    @Override
    public String getMethodName() {
        return "DispatchCenter.receivePushNewOrder";
    }

    @Override
    public Object getArguments() {
        return getData();
    }
}
