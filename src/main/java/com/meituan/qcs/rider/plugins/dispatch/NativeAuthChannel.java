/*
 * Answers the "nativeAuthorization" request with one boolean about a location setting. The body
 * carries an "AUTH" string, and handleAuthRequest passes the part after "AUTH." to checkAuthType.
 * For "systemlocation", checkAuthType reports whether the GPS provider is enabled. For
 * "applocation", it reports whether the app holds ACCESS_FINE_LOCATION. A missing value, a string
 * without the prefix, or an unknown type is answered with false.
 */
package com.meituan.qcs.rider.plugins.dispatch;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.plugins.PluginManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import xservicekit.handler.c_2;
import xservicekit.handler.e;

/**
 * 原生系统权限的校验
 */
public class NativeAuthChannel implements c_2<Boolean> {
    public static ChangeQuickRedirect quickRedirect;
    private static final String TAG = "Flutter-MethodChannel-Permissions";

    public NativeAuthChannel() {
    }

    /**
     * Each call passes a fresh instance to PluginManager.addListener.
     */
    public static void register() {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "f22b410f4dfe16d2f9978b438e68f85a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "f22b410f4dfe16d2f9978b438e68f85a");
        } else {
            PluginManager.getInstance().addListener(new NativeAuthChannel());
        }

    }

    @Override
    public Object a() {
        return null;
    }

    @Override
    public void a(Object data) {
    }

    // 服务名
    @Override
    public String c() {
        return "QcsrService";
    }

    // 处理的方法名列表
    @Override
    public List<String> b() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "39e0e85c08e21b7863ecf7ffb07435e4", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "39e0e85c08e21b7863ecf7ffb07435e4");
        } else {
            List<String> methodNames = new ArrayList();
            methodNames.add("nativeAuthorization");
            return methodNames;
        }
    }

    @Override
    public boolean a(final String methodName, Map reqBody, final e<Boolean> replyObserver) {
        if (PatchProxy.isSupport(new Object[]{methodName, reqBody, replyObserver}, this, quickRedirect, false, "944c886b31e2d74a7b80864a9c38f543", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{methodName, reqBody, replyObserver}, this, quickRedirect, false, "944c886b31e2d74a7b80864a9c38f543");
        } else {
            byte methodIndex = -1;
            switch(methodName.hashCode()) {
                case 1358290338:
                    if (methodName.equals("nativeAuthorization")) {
                        methodIndex = 0;
                    }
            }

            switch(methodIndex) {
                case 0:
                    this.handleAuthRequest(reqBody, replyObserver);
            }

            return true;
        }
    }

    private void handleAuthRequest(Map reqBody, final e<Boolean> replyObserver) {
        if (PatchProxy.isSupport(new Object[]{reqBody, replyObserver}, this, quickRedirect, false, "e4fc615d8eb310530579f42e2b8224ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reqBody, replyObserver}, this, quickRedirect, false, "e4fc615d8eb310530579f42e2b8224ec");
        } else if (reqBody != null && reqBody.get("AUTH") != null) {
            String authStr = (String) reqBody.get("AUTH");

            try {
                // split treats "AUTH." as a regular expression in which the dot matches any
                // character. For "AUTH.systemlocation" the array is ["", "systemlocation"], and
                // index 1 is used. Without a match the array has one element, index 1 throws, and
                // the catch replies false.
                String[] authsArray = authStr.split("AUTH.");
                this.checkAuthType(authsArray[1], replyObserver);
            } catch (Exception exception) {
                CarrierLogger.logEventDefault(TAG, "nativeAuthorization AUTH 枚举校验存在异常!", exception.getMessage());
                replyObserver.a(false);
            }

        } else {
            replyObserver.a(false);
        }
    }

    private void checkAuthType(String authType, e<Boolean> replyObserver) {
        if (PatchProxy.isSupport(new Object[]{authType, replyObserver}, this, quickRedirect, false, "4dcd056c6488377ce17119e2030e2cef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{authType, replyObserver}, this, quickRedirect, false, "4dcd056c6488377ce17119e2030e2cef");
        } else {
            byte authIndex = -1;
            // authIndex 0 means system location and 1 means app location. Any other text stays -1
            // and takes the default branch, including a change of case such as "AppLocation".
            switch(authType.hashCode()) {
                case -1710659370:
                    if (authType.equals("applocation")) {
                        authIndex = 1;
                    }
                    break;
                case 308966116:
                    if (authType.equals("systemlocation")) {
                        authIndex = 0;
                    }
            }

            switch(authIndex) {
                case 0:
                    try {
                        // Gives true only when the location service exists and its GPS provider is
                        // switched on. This reflects the device setting, not a permission granted
                        // to the app.
                        LocationManager locationManager = (LocationManager) AppContext.getContext().getSystemService(Context.LOCATION_SERVICE);
                        replyObserver.a(locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
                    } catch (Exception exception) {
                        CarrierLogger.logEventDefault(TAG, "nativeAuthorization 获取Gps权限失败 ", exception.getMessage());
                    }
                    break;
                case 1:
                    try {
                        // Only ACCESS_FINE_LOCATION is checked, so an app holding coarse location
                        // alone gets false.
                        replyObserver.a(ContextCompat.checkSelfPermission(AppContext.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
                    } catch (Exception exception) {
                        CarrierLogger.logEventDefault(TAG, "nativeAuthorization 获取应用位置权限失败 ", exception.getMessage());
                    }
                    break;
                default:
                    replyObserver.a(false);
            }
        }
    }
}
