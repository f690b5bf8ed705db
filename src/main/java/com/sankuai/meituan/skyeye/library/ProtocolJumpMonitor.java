/*
 * Monitors protocol jumps and reports them along three paths. hookEvent reports a success metric
 * when an activity's OnCreate hook fires. onError sends a failed jump to SnifferReporter and also
 * reports it as an error metric. onEvent sends each non-null router log event to Babel and writes
 * it to the network log. The hook and error paths are gated by ReportFilter's "protocol_jump"
 * switch and by DebugSwitch suppression, and their belong value comes from DebugSwitch.getBelong,
 * keyed by isSecondary.
 */
package com.sankuai.meituan.skyeye.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dianping.networklog.NetworkLogWriter;
import com.google.gson.Gson;
import com.meituan.android.common.babel.BabelReporter;
import com.meituan.android.common.sniffer.SnifferReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.router.event.LogEvent;
import com.sankuai.meituan.skyeye.library.core.DebugSwitch;
import com.sankuai.meituan.skyeye.library.core.ReportFilter;
import com.sankuai.meituan.skyeye.library.core.SkyeyeUtils;

import java.util.HashMap;
import java.util.Map;

public class ProtocolJumpMonitor implements SkyeyeHookListener {

    public static ChangeQuickRedirect quickRedirect;
    public static final String ROUTE_STATS_SUCCESS = "route_stats_success";
    public static final String ROUTE_STATS_FAILURE = "route_stats_failure";
    /**
     * Type id passed to NetworkLogWriter.write for every route log line.
     */
    private static final int LOG_TYPE = 39;
    /**
     * Chooses which value DebugSwitch.getBelong returns; it stays false unless the boolean
     * constructor sets it.
     */
    private boolean isSecondary;
    private Gson gson;

    public ProtocolJumpMonitor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "255ccf740bccc7ad4d01e7f7fce1b257", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "255ccf740bccc7ad4d01e7f7fce1b257");
            return;
        }
        this.isSecondary = false;
        this.gson = new Gson();
    }

    public ProtocolJumpMonitor(boolean z) {
        Object[] objArr = {new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2e9e6a65c05cc983f4354a5686525eaa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2e9e6a65c05cc983f4354a5686525eaa");
            return;
        }
        this.isSecondary = false;
        this.gson = new Gson();
        this.isSecondary = z;
    }

    @Override
    public void hookEvent(String str, String str2, boolean z) {
        Object[] objArr = {str, str2, new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5c789a3da8a77e23d7377b2cdeb384ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5c789a3da8a77e23d7377b2cdeb384ec");
        } else if (!TextUtils.equals("OnCreate", str2) || !z || !ReportFilter.getInstance().isEnabled("protocol_jump", null, false) || TextUtils.equals("com.sankuai.meituan.router.ArbiterLoadingActivity", str) || DebugSwitch.isReportSuppressed()) {
            // Reached when any gate fails: the hook is not "OnCreate", z is false, the
            // protocol_jump filter is off, str names ArbiterLoadingActivity, or reports are
            // suppressed. For example, hookEvent(name, "OnResume", true) lands here and sends
            // nothing.
            if (DebugSwitch.reportBlockLogEnabled) {
                System.out.println(String.format("Bussiness-Monitor:Report-Block:[module:%s],[type:%s]", "protocol_jump", "null"));
            }
        } else {
            // The success payload carries only belong; the metric name alone marks the event as a
            // success.
            Map linkedHashMap = new HashMap();
            linkedHashMap.put("belong", DebugSwitch.getBelong(this.isSecondary));
            if (DebugSwitch.isPageLogEnabled()) {
                System.out.println("Bussiness-Monitor:Page:Normal:" + linkedHashMap.toString());
            }
            DebugSwitch.getReporter().report("sdk_skyeye", "protocol_jump", "skyeye_protocol_jump_success", linkedHashMap);
        }
    }

    @Override
    public void onError(Context context, String str, Throwable th, Bundle bundle) {
        Object[] objArr = {context, str, th, bundle};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9cece937b972c26c6afb1deed9ce58b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9cece937b972c26c6afb1deed9ce58b7");
        } else if (ReportFilter.getInstance().isEnabled("protocol_jump", null, false) && (!DebugSwitch.isReportSuppressed() || str.startsWith("NORMAL-"))) {
            // Reached when the filter is on and reports are either not suppressed or keyed by an
            // error string starting with "NORMAL-", which gets through even under suppression.
            String str2 = "";
            // Describes the failing intent taken from err_info_intent and appends its extras when
            // present; the text stays empty if that entry is not an Intent.
            if (bundle != null && bundle.getParcelable("err_info_intent") != null && (bundle.getParcelable("err_info_intent") instanceof Intent)) {
                Intent intent = (Intent) bundle.getParcelable("err_info_intent");
                str2 = intent.toString();
                if (intent.getExtras() != null) {
                    str2 = str2 + ", Extras: " + intent.getExtras().toString();
                }
            }
            // The Sniffer message joins the throwable's message with the intent text: a message of
            // "boom" and intent text "I" give "boom, Error intent: I". The stack trace comes from
            // the throwable's cause, and both parts are empty when th is null.
            SnifferReporter.report("met", "Arbiter", str, (th == null ? "" : th.getMessage()) + (TextUtils.isEmpty(str2) ? "" : ", Error intent: " + str2), th == null ? "" : SkyeyeUtils.getStackTraceString(th.getCause()));
            String str3 = "";
            String str4 = "";
            if (bundle != null) {
                try {
                    Object obj = bundle.get("intent");
                    if (obj == null && bundle.getParcelable("err_info_intent") != null && (bundle.getParcelable("err_info_intent") instanceof Intent)) {
                        obj = bundle.getParcelable("err_info_intent");
                    }
                    str3 = ((Intent) obj).getData().toString();
                } catch (Exception e) {
                }
            } else if (!TextUtils.isEmpty(str) && str.startsWith("NORMAL-")) {
                // the URL follows the "NORMAL-" prefix
                str3 = str.substring(7);
            }
            // jumpErrorType stays empty when th is null.
            if (th != null) {
                str4 = th.getMessage();
            }
            // An Activity context replaces belong with its class name, and sourcePage reuses the
            // same value, so the two fields always match.
            String b = DebugSwitch.getBelong(this.isSecondary);
            if ((context instanceof Activity) && context.getClass() != null && !TextUtils.isEmpty(context.getClass().getName())) {
                b = context.getClass().getName();
            }
            Map linkedHashMap = new HashMap();
            linkedHashMap.put("belong", b);
            linkedHashMap.put("protocolUrl", str3);
            linkedHashMap.put("sourcePage", b);
            linkedHashMap.put("destinationPage", "");
            linkedHashMap.put("jumpErrorType", str4);
            if (DebugSwitch.isPageLogEnabled()) {
                System.out.println("Bussiness-Monitor:Page:Error:" + linkedHashMap.toString());
            }
            DebugSwitch.getReporter().reportWithDescription("sdk_skyeye", "protocol_jump", "skyeye_protocol_jump_other", "Acme协议跳转监控-其他", linkedHashMap);
        } else if (DebugSwitch.reportBlockLogEnabled) {
            // The blocked-report line is printed only when DebugSwitch.reportBlockLogEnabled is
            // set.
            System.out.println(String.format("Bussiness-Monitor:Report-Block:[module:%s],[type:%s]", "protocol_jump", "null"));
        }
    }

    @Override
    public void onEvent(LogEvent logEvent) {
        Object[] objArr = {logEvent};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a9b0cd1f20f4419db31814007185f934", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a9b0cd1f20f4419db31814007185f934");
        } else if (logEvent != null) {
            Map<String, Object> linkedHashMap = new HashMap<>();
            // Stamped with the wall-clock time at which this method runs.
            linkedHashMap.put("routeTs", System.currentTimeMillis());
            linkedHashMap.put("routeResult", logEvent.routeResult);
            // A routeResult of 0 adds routeReason as JSON holding error_code and error_info; any
            // other value leaves it out.
            if (logEvent.routeResult == 0) {
                HashMap hashMap = new HashMap();
                hashMap.put("error_code", logEvent.errorCode);
                hashMap.put("error_info", logEvent.routeReason);
                linkedHashMap.put("routeReason", this.gson.toJson(hashMap));
            }
            HashMap hashMap2 = new HashMap();
            hashMap2.put("vc_class_name", logEvent.originActivity);
            hashMap2.put("vc_sakportal_url", logEvent.originUri);
            linkedHashMap.put("source", hashMap2);
            linkedHashMap.put("downgrade", logEvent.downgrade);
            linkedHashMap.put("pageName", logEvent.targetFinalActivity);
            String str = logEvent.targetFinalUri;
            // A null or empty targetFinalUri leaves out both pageHost and pageQuery.
            if (!TextUtils.isEmpty(str)) {
                // split the target URI into host part and query part
                int indexOf = str.indexOf("?");
                if (indexOf > 0) {
                    linkedHashMap.put("pageHost", str.substring(0, indexOf));
                    linkedHashMap.put("pageQuery", str.substring(indexOf));
                } else {
                    linkedHashMap.put("pageHost", str);
                }
            }
            // Only a routeResult of 1 counts as success; every other value goes to the failure
            // metric.
            if (logEvent.routeResult == 1) {
                BabelReporter.report("route_stats_success", "", linkedHashMap);
            } else {
                BabelReporter.report("route_stats_failure", "", linkedHashMap);
            }
            // The same map, in its toString form, is written to the network log for success and
            // failure alike.
            NetworkLogWriter.write(linkedHashMap.toString(), LOG_TYPE);
        }
    }
}
