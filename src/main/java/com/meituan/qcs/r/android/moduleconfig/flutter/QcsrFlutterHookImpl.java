/*
 * Bridges the Flutter module to host app services through IFlutterHook: URLs from AppConstants,
 * the environment from DevManager, flags from HornConfigManager, and metrics sent through
 * CatReportClient or through an n reporter. catReport unpacks a loosely typed map into
 * CatReportClient.reportFull, filling defaults for missing keys. reportFlutterMetricsByCat goes
 * through getCatReporter, which builds the reporter on first use and reuses it afterwards. Any
 * method here with a PatchProxy check can be replaced by a patch registered on
 * changeQuickRedirect.
 */
package com.meituan.qcs.r.android.moduleconfig.flutter;

import android.support.annotation.NonNull;

import com.dianping.monitor.impl.n;
import com.meituan.android.time.e;
import com.meituan.qcs.r.taxi.android.AppConstants;
import com.meituan.qcs.rider.android.report.CatReportClient;
import com.meituan.qcs.rider.module.config.HornConfigManager;
import com.meituan.qcs.r.module.dev.DevManager;
import com.meituan.qcs.r.module.flutter.inter.IFlutterHook;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;

public class QcsrFlutterHookImpl implements IFlutterHook {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "QcsrFlutterHookImpl";
    /**
     * Starts null and is filled by getCatReporter the first time a metric is reported.
     */
    public n catReporter;

    @Override
    public String baseUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ccc5ea8a409acf5790e14873a43b1948", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ccc5ea8a409acf5790e14873a43b1948");
        }
        return AppConstants.H5Urls.getBaseUrl();
    }

    @Override
    public void smellBusinessLog(Class cls, String str, String str2) {
    }

    @Override
    public void catReport(Map<String, Object> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false, "bb6dea6fd61387216fd1012a888fe5cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false, "bb6dea6fd61387216fd1012a888fe5cc");
            return;
        }
        String str;
        // Absent keys fall back to defaults: "" for command and extend, 0 for code and time, and
        // 100 for samplingRate. A present value of another type, such as a Long under code, throws
        // ClassCastException.
        if (map.containsKey("command")) {
            str = (String) map.get("command");
        } else {
            str = "";
        }
        String str2;
        if (map.containsKey("extend")) {
            str2 = (String) map.get("extend");
        } else {
            str2 = "";
        }
        int intValue;
        if (map.containsKey("code")) {
            intValue = ((Integer) map.get("code")).intValue();
        } else {
            intValue = 0;
        }
        int intValue2;
        if (map.containsKey("time")) {
            intValue2 = ((Integer) map.get("time")).intValue();
        } else {
            intValue2 = 0;
        }
        int doubleValue;
        if (map.containsKey("samplingRate")) {
            // The rate is read as a fraction, scaled to a percentage and truncated toward zero, so
            // 0.5 becomes 50 and 0.125 becomes 12.
            doubleValue = (int) (Double.valueOf(((Double) map.get("samplingRate")).doubleValue()).doubleValue() * 100.0d);
        } else {
            doubleValue = 100;
        }
        // command goes in as the second argument, code as the fifth, time as the eighth, extend as
        // the tenth and the percentage last; the other slots are 0 or an empty string.
        CatReportClient.getInstance().reportFull(e.b(), str, 0, 0, intValue, 0, 0, intValue2, "", str2, doubleValue);
    }

    @Override
    public boolean isOnLineNetEnv() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9e412e9e3fbc88cc2b0f261f1d687448", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9e412e9e3fbc88cc2b0f261f1d687448")).booleanValue();
        }
        // Only DEV and TEST count as offline; any other environment value is treated as online.
        switch (DevManager.getInstance().getEnvironment()) {
            case DEV:
            case TEST:
                return false;
            default:
                return true;
        }
    }

    @Override
    public String getVersionName() {
        // Fixed string with no PatchProxy check.
        return "2.8.41";
    }

    @Override
    public String getIntelligentCustomerServiceUrl(Map<String, Object> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false, "184413b8a333f72f17cadeecd18cb047", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false, "184413b8a333f72f17cadeecd18cb047");
        }
        // The map must hold an Integer under "type"; if the key is missing, unboxing throws
        // NullPointerException. The same map is passed along too, so its other keys reach
        // getCustomerServiceUrl.
        return AppConstants.CustomerServiceConfig.getCustomerServiceUrl(((Integer) map.get("type")).intValue(), map);
    }

    @Override
    public void reportFlutterMetricsByCat(@NonNull String str, @NonNull List<Float> list, @NonNull Map<String, String> map) {
        if (PatchProxy.isSupport(new Object[]{str, list, map}, this, changeQuickRedirect, false, "0f558e9bccf134275b87fa500bcf30e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str, list, map}, this, changeQuickRedirect, false, "0f558e9bccf134275b87fa500bcf30e3");
            return;
        }
        // Calls to the reporter go in a fixed order: the name with its values first, then one
        // string pair per map entry, then the no-argument a() last, after all entries.
        getCatReporter().a(str, list);
        for (Map.Entry entry : map.entrySet()) {
            getCatReporter().a((String) entry.getKey(), (String) entry.getValue());
        }
        getCatReporter().a();
    }

    private n getCatReporter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f0043b862bcb76971d25161a45f85d82", 4611686018427387904L)) {
            return (n) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f0043b862bcb76971d25161a45f85d82");
        }
        // Built once, on first use, with 75 and the context from AppContext, then reused for every
        // later report.
        if (this.catReporter == null) {
            this.catReporter = new n(75, AppContext.getContext());
        }
        return this.catReporter;
    }

    @Override
    public boolean banFlutterPageExitAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1a82cb009e8166e47c1849015eb95636", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1a82cb009e8166e47c1849015eb95636")).booleanValue();
        }
        // Taken straight from the config object HornConfigManager returns at call time.
        return HornConfigManager.getInstance().getHornConfig().banFlutterPageExitAnimation;
    }
}
