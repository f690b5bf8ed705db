/*
 * Forwards driver information to the Flutter side as driverInfoChange calls. The constructor looks
 * up IHomePageFlutterService and, if it is available, subscribes to its driver-info stream on an
 * io thread with delivery on the main thread. Each non-null DriverInfo is converted into a map,
 * tagged with the driver id from the user profile, logged, and then sent unless the workbench
 * Flutter flag is on. Without the service nothing is sent and getValues stays an empty map.
 */
package com.meituan.qcs.driver.plugins.data.impl;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.bean.user.DriverInfo;
import com.meituan.qcs.r.module.homepage.api.IHomePageFlutterService;
import com.meituan.qcs.r.plugins.data.DataTransportManager;
import com.meituan.qcs.r.plugins.data.PluginData;
import com.meituan.qcs.r.plugins.jsonconvert.JsonConverter;
import com.meituan.qcs.r.plugins.utils.FlutterUtils;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 司机信息
 */
public class FlutterDriverInfoData extends PluginData {

    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "flutter-QcsrDriverInfoData";

    /**
     * Starts empty. Each accepted DriverInfo replaces it with a freshly converted map rather than
     * updating it in place.
     */
    private Map<String, Object> values;
    private IHomePageFlutterService homePageService;

    @Override
    public Object getArguments() {
        return getValues();
    }

    public FlutterDriverInfoData() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "d66137cfcf1992ed35d5f0c3851ec8f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "d66137cfcf1992ed35d5f0c3851ec8f8");
        } else {
            values = new HashMap<>();
            homePageService = ServiceLocator.getDefaultService(IHomePageFlutterService.class);
            onReady();
            if (homePageService != null) {
                // Raw Subscriber: onNext casts each item to DriverInfo, so an item of any other
                // type throws ClassCastException at the cast.
                homePageService.getDriverInfo().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.Subscriber() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onCompleted() {

                    }

                    // Errors are swallowed. After one the subscription has ended and no more
                    // driver info arrives.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        handleDriverInfo((DriverInfo) o);
                    }

                    public void handleDriverInfo(DriverInfo driverinfo) {
                        if (PatchProxy.isSupport(new Object[]{driverinfo}, this, patchRedirect, false, "223de66182ebe79ecc054916ba05d6ca", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{driverinfo}, this, patchRedirect, false, "223de66182ebe79ecc054916ba05d6ca");
                        } else if (driverinfo == null) {
                            Logger.trace(TAG," q4 flutter,driverInfo is null");
                        } else {
                            values = JsonConverter.toMap(driverinfo);
                            // driverId comes from the user profile, not from DriverInfo, and
                            // overwrites any driverId key the conversion produced.
                            values.put("driverId", UserManagerImpl.getInstance().getUserProfile().getDriverId());
                            Logger.trace(TAG," q4 flutter,driverInfo is:"+
                                    (values==null?"null":values.toString()));
                            sendIfEnabled();
                        }
                    }
                });

            } else {
                Logger.trace(TAG, "q4 flutter,mIHomePageFlutterService is null");
            }
        }
    }

    public Map<String, Object> getValues() {
        return values;
    }

    private void onReady() {

    }

    @Override
    public String getMethodName() {
        return "driverInfoChange";
    }


    private void sendIfEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ee71adcbfa6de3d82f55389b628e5c1d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ee71adcbfa6de3d82f55389b628e5c1d");
            return;
        }
        // While the flag is on, values is still refreshed but not sent.
        if (FlutterUtils.isWorkbenchEnabled()) {
            Logger.trace(TAG, "workbench flutter driverInfo change not send");
        } else {
            DataTransportManager.getInstance().sendData(FlutterDriverInfoData.this);
            Logger.trace(TAG, "workbench flutter driverInfo change send");
        }
    }
}
