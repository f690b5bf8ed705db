/*
 * Serves location to Flutter in two modes: continuous updates, started by requestLocation and
 * stopped by cancelLocation, and a one-shot request, started by requestLocationOnce and cancelled
 * by cancelRequestOnce. Each start creates a LocationListener under a fresh id from
 * nextListenerId, stores it in listenersById and registers it with the lazily fetched
 * QcsLocationClient. Every location that listener receives is pushed to Flutter as a
 * locationUpdate call carrying that id. Flutter passes the id back as listenerId to cancel, which
 * removes the listener from both the client and the map. Replies to the pushed calls all go to one
 * shared flutterResult, which only logs.
 */
package com.meituan.qcs.rider.plugins.dispatch;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.qcs.android.location.client.LocateOptions;
import com.meituan.qcs.android.location.client.LocationListener;
import com.meituan.qcs.android.location.client.RequestConfig;
import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.android.location.client.QcsLocationClient;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.location.LocationService;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.plugins.FlutterPluginBridge;
import com.meituan.qcs.r.plugins.PluginManager;
import com.meituan.qcs.r.plugins.utils.LocationMapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationPlugin implements xservicekit.handler.c_2<Object> {

    private static final String CHANNEL_NAME = "location_plugin";
    private static final String REQUEST_LOCATION = "requestLocation";
    private static final String CANCEL_LOCATION = "cancelLocation";
    private static final String REQUEST_LOCATION_ONCE = "requestLocationOnce";
    private static final String CANCEL_REQUEST_ONCE = "cancelRequestOnce";
    private static final String LOCATION_UPDATE = "locationUpdate";
    /**
     * Checked at the top of each method here, and also inside the anonymous classes: a reported
     * redirect replaces that method's body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Static, so ids keep counting across every LocationPlugin instance: Listener#0 first, then
     * Listener#1, and so on.
     */
    private static int listenerCounter = 0;
    private QcsLocationClient locationClient;
    /**
     * Maps each id handed to Flutter to its listener, so a later cancel can find the object to
     * remove. Entries are removed only by stopLocationUpdates and cancelRequestOnce.
     */
    private Map<String, LocationListener> listenersById;
    /**
     * One callback reused for every locationUpdate push. Its three methods only write to the log,
     * so Flutter's reply does not change any listener.
     */
    private MethodChannel.Result flutterResult;

    public LocationPlugin() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ed8d1516bc274a53a8743fb95aa28337", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ed8d1516bc274a53a8743fb95aa28337");
            return;
        }
        listenersById = new HashMap<>();

        flutterResult = new MethodChannel.Result() {
            @Override
            public void success(@Nullable Object result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, patchRedirect, false, "5c8ab3f6237105afeb9ddc6eed046fd3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, patchRedirect, false, "5c8ab3f6237105afeb9ddc6eed046fd3");
                    return;
                }
                Logger.debug(CHANNEL_NAME, "locationUpdate success");
            }

            @Override
            public void error(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {
                if (PatchProxy.isSupport(new Object[]{errorCode, errorMessage, errorDetails}, this, patchRedirect, false, "19de2b60ad2aae0bcb4fa80ab30b7e88", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{errorCode, errorMessage, errorDetails}, this, patchRedirect, false, "19de2b60ad2aae0bcb4fa80ab30b7e88");
                    return;
                }
                Logger.error(CHANNEL_NAME, "locationUpdate failed: code = " + errorCode + ", msg = " + errorMessage);
            }

            @Override
            public void notImplemented() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5f084e3fe1d14981d8a49f5bbd1dba9d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5f084e3fe1d14981d8a49f5bbd1dba9d");
                    return;
                }
                Logger.error(CHANNEL_NAME, "locationUpdate notImplemented ");
            }
        };

    }

    @Override
    public Object a() {
        return null;
    }

    @Override
    public void a(Object o) {

    }

    @Override
    public boolean a(String methodName, Map param, xservicekit.handler.e<Object> result) {
        if (PatchProxy.isSupport(new Object[]{methodName, param, result}, this, patchRedirect, false, "ba3456dca86ac3c3211f607f5f27687e", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{methodName, param, result}, this, patchRedirect, false, "ba3456dca86ac3c3211f607f5f27687e");
        }
        // A name not matched by any case calls no handler and no result method, but the method
        // still returns true.
        switch (methodName) {
            case REQUEST_LOCATION:
                startLocationUpdates(param, result);
                break;
            case CANCEL_LOCATION:
                stopLocationUpdates(param, result);
                break;
            case REQUEST_LOCATION_ONCE:
                requestLocationOnce(param, result);
                break;
            case CANCEL_REQUEST_ONCE:
                cancelRequestOnce(param, result);
                break;
        }
        return true;
    }

    @Override
    public List<String> b() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b25bf3585781c24930d0ad1ba005879a", 4611686018427387904L)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b25bf3585781c24930d0ad1ba005879a");
        }
        List<String> methodNames = new ArrayList<>();
        methodNames.add(REQUEST_LOCATION);
        methodNames.add(CANCEL_LOCATION);
        methodNames.add(REQUEST_LOCATION_ONCE);
        methodNames.add(CANCEL_REQUEST_ONCE);
        return methodNames;
    }

    @Override
    public String c() {
        return "QcsrService";
    }

    /**
     * Starts continuous updates. Each location from the client is sent to Flutter tagged with this
     * call's id, and that id is also passed to result.a so Flutter can use it to cancel.
     */
    private void startLocationUpdates(Map param, xservicekit.handler.e<Object> result) {
        if (PatchProxy.isSupport(new Object[]{param, result}, this, patchRedirect, false, "51cf2874d594152bd8a8b40737bf30c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{param, result}, this, patchRedirect, false, "51cf2874d594152bd8a8b40737bf30c0");
            return;
        }
        // Final so the anonymous listener can capture it; every update this listener sends carries
        // this id.
        final String listenerId = nextListenerId();
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(@NonNull QcsLocation location) {
                if (PatchProxy.isSupport(new Object[]{location}, this, patchRedirect, false, "b839148216b4ab3318aad9a2a3bb02a6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{location}, this, patchRedirect, false, "b839148216b4ab3318aad9a2a3bb02a6");
                    return;
                }
                Map params = new HashMap();
                params.put("location", LocationMapper.toMap(location));
                params.put("listenerId", listenerId);

                // Pushed under the locationUpdate name, and the reply goes to the shared
                // flutterResult rather than to anything tied to this listener.
                FlutterPluginBridge.getInstance().invokeMethod(LOCATION_UPDATE, params, flutterResult);
            }
        };

        // Stored under the same id passed to result.a below, which is the key stopLocationUpdates
        // looks up.
        listenersById.put(listenerId, listener);

        // The interval of 1000 and GPS use are fixed here; param is never read, so Flutter cannot
        // change them.
        RequestConfig request = new RequestConfig.RequestConfigBuilder()
                .setInterval(1000L).setUseGps(true)
                .build();
        getLocationClient().addListener(listener, request);
        result.a(listenerId);
    }

    /**
     * Reads listenerId from param; with a null map or no listenerId entry, the id keeps the
     * default set below and is looked up like any other id.
     */
    private void stopLocationUpdates(Map param, xservicekit.handler.e<Object> result) {
        if (PatchProxy.isSupport(new Object[]{param, result}, this, patchRedirect, false, "750b8781592346030c8e96be9b3ac22e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{param, result}, this, patchRedirect, false, "750b8781592346030c8e96be9b3ac22e");
            return;
        }
        String listenerId = "";
        if (param != null && param.get("listenerId") != null) {
            // The cast expects Flutter to send a String; any other type throws ClassCastException
            // here.
            listenerId = (String) param.get("listenerId");
        }
        if (!listenersById.containsKey(listenerId)) {
            Logger.error(CHANNEL_NAME, "cancelRequest: No Listener");
            // An unknown id gets the same kind of reply as a found one (the id itself), so the
            // reply alone does not show whether anything was removed.
            result.a(listenerId);
            return;
        }
        LocationListener listener = listenersById.get(listenerId);
        // Removed from the client first and then from the map; afterwards the id is unknown, so a
        // second cancel with it takes the branch above.
        getLocationClient().removeListener(listener);
        listenersById.remove(listenerId);
        result.a(listenerId);
    }

    /**
     * One-shot request: the id is passed to result.a before the listener exists, and the listener
     * is then registered through addRequest with the timeout Flutter supplied.
     */
    private void requestLocationOnce(Map param, xservicekit.handler.e<Object> result) {
        if (PatchProxy.isSupport(new Object[]{param, result}, this, patchRedirect, false, "586ac62d480778fe4938d17f60c54824", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{param, result}, this, patchRedirect, false, "586ac62d480778fe4938d17f60c54824");
            return;
        }
        // With a null map the timeout is 0, and a missing key also gives 0. A present value must
        // be a Number: an int 5000 or a double 5000.0 both become 5000 through intValue.
        Object timeoutMS = param != null ? param.get("timeout") : 0;
        int timeout = timeoutMS != null ? ((Number) timeoutMS).intValue() : 0;
        final String listenerId = nextListenerId();
        Logger.trace(CHANNEL_NAME, "requestLocationOnce result flutter :" + listenerId);
        // Called before the listener is stored or added, so Flutter has the id before any
        // locationUpdate for it can be sent.
        result.a(listenerId);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(@NonNull QcsLocation location) {
                if (PatchProxy.isSupport(new Object[]{location}, this, patchRedirect, false, "da57debc32057ee3d02cfe019e43f123", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{location}, this, patchRedirect, false, "da57debc32057ee3d02cfe019e43f123");
                    return;
                }
                Map params = new HashMap();
                params.put("location", LocationMapper.toMap(location));
                params.put("listenerId", listenerId);
                Logger.trace(CHANNEL_NAME, "requestLocationOnce notify flutter :" + listenerId);
                FlutterPluginBridge.getInstance().invokeMethod(LOCATION_UPDATE, params, flutterResult);
            }
        };

        // This entry is removed from the map only by cancelRequestOnce.
        listenersById.put(listenerId, listener);

        // Combines the timeout from Flutter with a fixed GPS wait of 3000 and GPS turned on.
        LocateOptions options = new LocateOptions.LocateOptionsBuilder()
                .setTimeOut(timeout)
                .setWaitGpsTime(3000L).setUseGps(true).build();

        // Uses addRequest with LocateOptions, while continuous updates use addListener with a
        // RequestConfig.
        getLocationClient().addRequest(listener, options);
    }

    /**
     * Same lookup, fallback and removal as stopLocationUpdates, keyed by the id
     * requestLocationOnce returned. It also calls removeListener on the client.
     */
    private void cancelRequestOnce(Map param, xservicekit.handler.e<Object> result) {
        if (PatchProxy.isSupport(new Object[]{param, result}, this, patchRedirect, false, "0d60a93fe12731130cb21d3792cdce1c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{param, result}, this, patchRedirect, false, "0d60a93fe12731130cb21d3792cdce1c");
            return;
        }
        String listenerId = "";
        if (param != null && param.get("listenerId") != null) {
            listenerId = (String) param.get("listenerId");
        }
        if (!listenersById.containsKey(listenerId)) {
            Logger.error(CHANNEL_NAME, "cancelRequestOnce: No Listener");
            result.a(listenerId);
            return;
        }
        LocationListener listener = listenersById.get(listenerId);
        getLocationClient().removeListener(listener);
        listenersById.remove(listenerId);
        result.a(listenerId);
    }

    /**
     * Fetched on first use rather than in the constructor, then reused for every add and remove,
     * so listeners are removed from the same client they were added to.
     */
    private QcsLocationClient getLocationClient() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b6efdce73e286b0597f11d4d2f52cca8", 4611686018427387904L)) {
            return (QcsLocationClient) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b6efdce73e286b0597f11d4d2f52cca8");
        }
        if (locationClient == null) {
            locationClient = LocationService.getLocationClient(AppContext.getContext());
        }
        return locationClient;
    }

    private String nextListenerId() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "0cee89c4a814548b8afcdff528db41a4", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "0cee89c4a814548b8afcdff528db41a4");
        }
        // Post-increment: the id uses the current count and then the counter advances. For
        // example, a counter of 2 gives Listener#2 and leaves 3.
        return "Listener#" + (listenerCounter++);
    }

    public static void register() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "f71313b9f45388cd7da8bcad4b15f0d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "f71313b9f45388cd7da8bcad4b15f0d0");
            return;
        }
        PluginManager.getInstance().addListener(new LocationPlugin());
    }

}
