/*
 * Publishes the driver's underway order id and navigation provider under "underWayOrderIdChange".
 * The constructor looks up IHomePageFlutterService and subscribes to its driver-status stream on
 * the io scheduler, observing on the main thread. Each non-null DriverStatus writes both fields
 * into the shared map. refreshUnderway then calls sendUnderwayId, which sends only when
 * FlutterUtils.isWorkbenchEnabled is false. With that flag on, the map is still updated, so
 * getData reflects the latest status even though nothing is sent.
 */
package com.meituan.qcs.driver.plugins.data.impl;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.bean.user.DriverStatus;
import com.meituan.qcs.r.module.homepage.api.IHomePageFlutterService;
import com.meituan.qcs.r.plugins.data.DataTransportManager;
import com.meituan.qcs.r.plugins.data.PluginData;
import com.meituan.qcs.r.plugins.utils.FlutterUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class UnderwayOrderIdData extends PluginData {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Map<String, Object> data;
    private final static String TAG = "flutter-QcsrUnderwayOrderIdData";
    private IHomePageFlutterService homePageService;

    public UnderwayOrderIdData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9df1b5f39850e6cc9dd4dd909b5d7452", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9df1b5f39850e6cc9dd4dd909b5d7452");
            return;
        }
        data = new HashMap<>();
        // If this lookup returns null, only a trace is logged, the map stays empty and nothing is
        // ever sent.
        homePageService = ServiceLocator.getDefaultService(IHomePageFlutterService.class);
        init();
        if (null != homePageService) {
            homePageService.getDriverStatus()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<DriverStatus>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }

                        @Override
                        public void onNext(DriverStatus driverStatus) {
                            handleStatus(driverStatus);
                        }

                        public void handleStatus(DriverStatus status) {
                            if (PatchProxy.isSupport(new Object[]{status}, this, changeQuickRedirect, false, "75e483abeb806a73ed8c243d7a6a9066", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{status}, this, changeQuickRedirect, false, "75e483abeb806a73ed8c243d7a6a9066");
                                return;
                            }
                            // A null status is skipped without touching the map or sending.
                            if (status == null) {
                                return;
                            }
                            // Both keys are written before the send, so one send carries the order
                            // id and provider from the same status.
                            UnderwayOrderIdData.this.data.put("underwayOrderId", status.underwayOrderId);
                            UnderwayOrderIdData.this.data.put("driverNavProvider", status.driverNavProvider);
                            refreshUnderway(UnderwayOrderIdData.this);
                            // Logged after the send attempt, whether or not the workbench flag
                            // suppressed the send.
                            Logger.trace(TAG, "q4 flutter,underwayOrderId changed:" + status.underwayOrderId);
                        }

                    });
        } else {
            Logger.trace(TAG, "q4 flutter,mIHomePageFlutterService is null");
        }

    }

    private void sendUnderwayId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d2aa40b5cbb2451ffac915abb77fb9f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d2aa40b5cbb2451ffac915abb77fb9f2");
            return;
        }
        // The flag is checked on every send, so a change to it takes effect on the next status
        // that arrives.
        if (FlutterUtils.isWorkbenchEnabled()) {
            Logger.trace(TAG, "workbench flutter enable not send underwayId");
        } else {
            Logger.trace(TAG, "workbench flutter enable  send underwayId");
            DataTransportManager.getInstance().sendData(this);
        }
    }

    public Map<String, Object> getData() {
        return data;
    }

    private void init() {

    }

    @Override
    public String getMethodName() {
        return "underWayOrderIdChange";
    }

    @Override
    public Object getArguments() {
        return getData();
    }

    /**
     * Static wrapper used by the subscriber; it only forwards to sendUnderwayId on the given
     * instance.
     */
    public static void refreshUnderway(UnderwayOrderIdData underwayOrderIdData) {
        underwayOrderIdData.sendUnderwayId();
    }
}
