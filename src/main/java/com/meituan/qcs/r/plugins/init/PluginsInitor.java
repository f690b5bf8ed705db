/*
 * Holds the one process-wide PluginsCallback that plugin code reads through getCallback, starting
 * with an inert fallback so that code running before the host installs its own gets an object
 * instead of null. setCallback swaps in the host implementation and then asks DataTransportManager
 * to initialize the plugins. That order means the new callback is already in place when
 * initialization runs. When a patch is registered on quickRedirect, setCallback hands the call to
 * PatchProxy and returns without touching the callback.
 */
package com.meituan.qcs.r.plugins.init;

import android.support.annotation.NonNull;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.plugins.bean.LxEvent;
import com.meituan.qcs.r.plugins.data.DataTransportManager;
import com.meituan.qcs.r.plugins.inter.PluginsCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;

public class PluginsInitor {
    /**
     * Redirect slot that PatchProxy checks in setCallback to decide whether the patched body runs
     * instead of the code below.
     */
    public static ChangeQuickRedirect quickRedirect;

    private static final String TAG = "flutter-QcsrFlutterPluginsInitor";

    // Fallback used until a real callback is installed via setCallback
    private static PluginsCallback callback = new PluginsCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onStaticsEvent(@NonNull LxEvent event) {

        }

        @Override
        public boolean isOnLineNetEnv() {
            // The fallback reports a non-online network environment.
            return false;
        }

        @Override
        public int getBusinessType() {
            // -1 is what callers see as the business type until a real callback is set.
            return -1;
        }

        @Override
        public void catReport(Map<String, Object> cmd) {

        }

        @Override
        public String getAppBuildType() {
            // The fallback claims a debug build, with empty version and app names below.
            return "debug";
        }

        @Override
        public String getVersionName() {
            return "";
        }

        @Override
        public String getAppName() {
            return "";
        }

        @Override
        public void smellBusinessLog(Class clz, String msg, String data) {
            Object[] objArr = new Object[3];
            objArr[0] = clz;
            objArr[1] = msg;
            objArr[2] = data;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d145a34bcd8d1ae667ad0d652f9ef2bf", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d145a34bcd8d1ae667ad0d652f9ef2bf");
                return;
            }
            // Unlike the other fallback methods, which do nothing or return fixed values, this one
            // leaves a trace: a business log sent before setCallback, for example through
            // ReportDispatcher.reportBusinessLog, shows up as this error.
            Logger.error("flutter-QcsrFlutterPluginsInitor", "smellBusinessLog env is wrong");
        }

        @Override
        public void reportFlutterMetricsByCat(String metricName, List<Float> durationList, Map<String, String> mapTags) {

        }

        @Override
        public String getIntelligentCustomerServiceUrl(Map<String, Object> map) {
            return null;
        }
    };

    public static void setCallback(@NonNull PluginsCallback callback1) {
        if (PatchProxy.isSupport(new Object[]{callback1}, null, quickRedirect, true, "e5096a4a115197620e2c177ab53c2ab2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback1}, null, quickRedirect, true, "e5096a4a115197620e2c177ab53c2ab2");
            return;
        }
        // The field is assigned before initPlugins, so anything that initialization reads through
        // getCallback sees the new callback rather than the fallback.
        callback = callback1;
        DataTransportManager.getInstance().initPlugins();
    }

    @NonNull
    public static PluginsCallback getCallback() {
        // Returns the fallback until setCallback has run, and the latest installed callback after
        // that.
        return callback;
    }
}
