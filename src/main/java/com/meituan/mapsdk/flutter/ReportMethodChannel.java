/*
 * Receives log reports from Dart over the channel "mt_map_log_channel" and forwards them to the
 * native ReportDispatcher. It also offers direct Java entry points for reports, error log lines
 * and view events. init must run before calls arrive: it builds the MethodChannelProxy, registers
 * this object as handler and stores the Context that reportInfo uses for the page key, and release
 * unregisters and drops both. Incoming calls are parsed by ArgumentConverter into a ReportBean and
 * dispatched by reportInfo; reportEvent builds such a bean itself and takes the same path.
 */
package com.meituan.mapsdk.flutter;

import android.content.Context;

import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.mapcore.report.InfoReportOcean;
import com.sankuai.meituan.mapsdk.mapcore.report.ReportBean;
import com.sankuai.meituan.mapsdk.mapcore.report.ReportDispatcher;
import com.sankuai.meituan.mapsdk.mapcore.utils.ErrorLog;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class ReportMethodChannel implements MethodChannel.MethodCallHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String REPORT_EVENT_ID = "b_ditu_prof8sw2_mv";
    /**
     * Null before init and after release.
     */
    protected MethodChannelProxy channel;
    /**
     * Used by reportInfo to build the page key; null before init and after release.
     */
    private Context context;


    public void init(Context context, BinaryMessenger binaryMessenger) {
        if (PatchProxy.isSupport(new Object[]{context, binaryMessenger}, this, changeQuickRedirect, false, "4eff40a36c6a230c436153cae8060313", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, binaryMessenger}, this, changeQuickRedirect, false, "4eff40a36c6a230c436153cae8060313");
            return;
        }
        FlutterLogger.debug("[ReportMethodChannel] init");
        channel = new MethodChannelProxy(new MethodChannel(binaryMessenger, "mt_map_log_channel"));
        // From here on, Dart calls on this channel reach onMethodCall.
        channel.setMethodCallHandler(this);
        this.context = context;
    }

    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cd5a1630b3b56c9e9a3c537cbb2baab2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cd5a1630b3b56c9e9a3c537cbb2baab2");
            return;
        }
        FlutterLogger.debug("[ReportMethodChannel] uninit");
        if (channel != null) {
            // Clearing the handler before dropping the reference stops further Dart calls from
            // reaching this object.
            channel.setMethodCallHandler(null);
            channel = null;
        }
        context = null;
    }


    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        if (PatchProxy.isSupport(new Object[]{methodCall, result}, this, changeQuickRedirect, false, "7555a805764348b9b57025c86795a468", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{methodCall, result}, this, changeQuickRedirect, false, "7555a805764348b9b57025c86795a468");
            return;
        }
        FlutterLogger.debug("[ReportMethodChannel] onMethodCall " + methodCall.method);
        // Only logReport does any work; any other method name still gets the success reply below
        // rather than notImplemented.
        if ("logReport".equals(methodCall.method)) {
            FlutterLogger.debug("[ReportMethodChannel] onMethodCall --> " + methodCall.arguments);
            int version = ArgumentConverter.parseVersion(methodCall.arguments);
            // A version of -1 from ArgumentConverter skips the report, but the call is still
            // answered.
            if (version != -1) {
                // Parse and dispatch failures are caught and printed, so the reply below is still
                // sent.
                try {
                    reportInfo(ArgumentConverter.parseReport(methodCall.arguments));
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
        // The reply carries no value, so Dart sees every call on this channel succeed whether or
        // not a report was sent.
        result.success(null);
    }

    /**
     * call native report
     */
    public void reportInfo(ReportBean reportBean) {
        if (PatchProxy.isSupport(new Object[]{reportBean}, this, changeQuickRedirect, false, "90188c416d9ca31a4bc29882473e1d20", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reportBean}, this, changeQuickRedirect, false, "90188c416d9ca31a4bc29882473e1d20");
            return;
        }
        try {
            // When the ocean's params map exists, it gets a mapsdk_platform entry of flutter,
            // overwriting any value Dart sent under that key.
            if (reportBean != null && reportBean.ocean != null) {
                Map<String, Object> params = reportBean.ocean.params;
                if (params == null) {
                    params = new HashMap<>(1);
                }
                params.put("mapsdk_platform", "flutter");
            }

            if (reportBean != null) {
                // The page key is built from the Context stored by init; a null bean is skipped,
                // and any exception from the dispatcher is caught and printed.
                ReportDispatcher.getInstance().report(AppUtil.generatePageInfoKey(context), reportBean);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * log message
     */
    public void logMessage(String tag, String message) {
        if (PatchProxy.isSupport(new Object[]{tag, message}, this, changeQuickRedirect, false, "ede3f235abe93223313feea2d164ffce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, message}, this, changeQuickRedirect, false, "ede3f235abe93223313feea2d164ffce");
            return;
        }
        try {
            // For tag "Map" and message "ready" this logs "Map; ready"; a null part becomes the
            // text null through string concatenation.
            String sb = tag + "; " + message;
                ErrorLog.log(sb);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void reportEvent(boolean isMT, String val_lab, Map<String, Object> map) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isMT ? (byte) 1 : (byte) 0), val_lab, map}, this, changeQuickRedirect, false, "df516217a3b334a90ae8503aacd4346d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isMT ? (byte) 1 : (byte) 0), val_lab, map}, this, changeQuickRedirect, false, "df516217a3b334a90ae8503aacd4346d");
            return;
        }
        try {
            ReportBean reportBean = new ReportBean();
            // Builds an MV-type ocean event under the ditu category; isMT picks between the two
            // page ids, and val_lab and map pass through unchanged.
            reportBean.ocean = new InfoReportOcean(InfoReportOcean.OceanType.Type_MV, "ditu", isMT ? "c_ditu_nsp5iif6" : "c_ditu_qxbuybhp", val_lab, map);
            reportInfo(reportBean);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
