/*
 * Feeds navigation and GPS events from Flutter into native location services. handle picks one of
 * four handlers by a case-insensitive name match. A location update is rebuilt into a QcsLocation
 * and passed to the on-road service. Route success and arrival start and stop location uploading,
 * and a GPS change sets uploading from the isWeak value. Both services are looked up once in the
 * constructor and may be null, in which case the handlers skip their work; only the location
 * handler then returns false.
 */
package com.meituan.qcs.r.plugins.dispatch.notify;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.service.api.IOnroadServiceInterface;
import com.meituan.qcs.r.service.api.IUploadLocMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.Map;

public class QCSLbsDataNotify implements NotifyHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "QCSLbsDataNotify";

    private static final String NAVI_LOCATION_CHANGED_NOTIFY = "NaviLocationChangedNotify";
    private static final String NAV_ROUTE_SUCCESS_NOTIFY = "navRouteSucessNotify";
    private static final String NAV_ARRIVE_NOTIFY = "navArriveNotify";
    private static final String GPS_CHANGE_NOTIFY = "gpsChangeNotify";

    /**
     * Null when the locator has no implementation, and checked before each use.
     */
    @Nullable
    private IOnroadServiceInterface onroadService;
    /**
     * Null when the locator has no implementation; each upload handler checks it first.
     */
    @Nullable
    private IUploadLocMonitor uploadLocMonitor;

    public QCSLbsDataNotify() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ce06803b3e2a6f3168e6cbec7558e52b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ce06803b3e2a6f3168e6cbec7558e52b");
            return;
        }
        this.onroadService = ServiceLocator.getDefaultService(IOnroadServiceInterface.class);
        this.uploadLocMonitor = ServiceLocator.getDefaultService(IUploadLocMonitor.class);
    }

    @Override
    public boolean handle(Map jsonMap) {
        if (PatchProxy.isSupport(new Object[]{jsonMap}, this, changeQuickRedirect, false, "fd60a2d03c85391707aae102c91dd066", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{jsonMap}, this, changeQuickRedirect, false, "fd60a2d03c85391707aae102c91dd066");
        }
        boolean handled = false;
        String notifyName = null;
        if (jsonMap.get("name") != null) {
            notifyName = (String) jsonMap.get("name");
        }
        // Read for every notification, but only the location and GPS handlers use it, and it may
        // be null.
        Map paramsMap = (Map) jsonMap.get("params");
        if (NAVI_LOCATION_CHANGED_NOTIFY.equalsIgnoreCase(notifyName)) {
            handled = notifyNaviLocationChanged(paramsMap);
        } else if (NAV_ROUTE_SUCCESS_NOTIFY.equalsIgnoreCase(notifyName)) {
            handled = notifyNaviSearchRouteSuccess();
        } else if (NAV_ARRIVE_NOTIFY.equalsIgnoreCase(notifyName)) {
            handled = notifyNaviArrived();
        } else if (GPS_CHANGE_NOTIFY.equalsIgnoreCase(notifyName)) {
            handled = notifyGpsChanged(paramsMap);
        }
        return handled;
    }

    private boolean notifyGpsChanged(Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "d0834da9981c3ef2b966ce9008426b0e", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "d0834da9981c3ef2b966ce9008426b0e");
        }
        // Applied only when isWeak is an actual Boolean; a missing or differently typed value is
        // ignored, but the notification still counts as handled.
        if (null != uploadLocMonitor && null != params && params.get("isWeak") instanceof Boolean) {
            uploadLocMonitor.setUploadLocEnabled((boolean) params.get("isWeak"));
            Logger.debug(TAG, "notifyGpsChanged " + params);
        }
        return true;
    }

    private boolean notifyNaviArrived() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6365c4cd5d4bdba58020523f77ff0059", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6365c4cd5d4bdba58020523f77ff0059");
        }
        // Returns true even without a monitor, so the notification is consumed with no effect; the
        // route-success handler below works the same way.
        if (null != uploadLocMonitor) {
            uploadLocMonitor.stopUploadLoc();
            Logger.debug(TAG, "notifyNaviArrived ");
        }
        return true;
    }

    private boolean notifyNaviSearchRouteSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fd1d546241cc1bba146b10a09b041f34", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fd1d546241cc1bba146b10a09b041f34");
        }
        if (null != uploadLocMonitor) {
            uploadLocMonitor.startUploadLoc();
            Logger.debug(TAG, "notifyNaviSearchRouteSuccess ");
        }
        return true;
    }

    private boolean notifyNaviLocationChanged(Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "0335546f7c024135581e85fa9ae4373b", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "0335546f7c024135581e85fa9ae4373b");
        }
        if (null == onroadService) {
            return false;
        }
        // A null params map is still reported, as a null location, so the on-road service hears of
        // the update.
        if (null == params) {
            onroadService.onLocationChanged((QcsLocation) null);
            return true;
        }
        // The provider is set before the JSON binding, so if the binding throws, a location with
        // only that provider is still sent below.
        QcsLocation newLocation = new QcsLocation((String)params.get("provider"));
        try {
            Gson gson = new Gson();
            //通过JSON将Map转换为bean
            NotifyLocation notifyLocation = gson.fromJson(gson.toJson(params), NotifyLocation.class);
            //此处保持核心成员都set
            newLocation.setLatitude(notifyLocation.latitude);
            newLocation.setLongitude(notifyLocation.longitude);
            newLocation.setTime(notifyLocation.time);
            newLocation.setGpsRssi(notifyLocation.gpsRssi);
            // bearing, speed and accuracy are doubles in NotifyLocation and are narrowed to float
            // here.
            newLocation.setBearing((float)notifyLocation.bearing);
            newLocation.setSpeed((float)notifyLocation.speed);
            newLocation.setAccuracy((float)notifyLocation.accuracy);
            newLocation.setProvider(notifyLocation.provider);
            newLocation.setVendorName(notifyLocation.sdk);
        } catch (Exception e) {
            Logger.error(TAG, "get navi location error: " + e.getMessage());
        }
        onroadService.onLocationChanged(newLocation);
        return true;
    }

    /**
     * Binding target for the location params, with each JSON key equal to its field name. Keys
     * missing from the map leave the Java default, so a map without time gives time 0 and one
     * without sdk gives a null vendor name.
     */
    private static class NotifyLocation implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("latitude")
        public double latitude;
        @SerializedName("longitude")
        public double longitude;
        @SerializedName("time")
        public long time;
        @SerializedName("gpsRssi")
        public int gpsRssi;

        @SerializedName("bearing")
        public double bearing;
        @SerializedName("speed")
        public double speed;
        @SerializedName("accuracy")
        public double accuracy;
        @SerializedName("provider")
        public String provider;
        @SerializedName("sdk")
        public String sdk;
    }
}
