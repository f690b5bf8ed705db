/*
 * Static entry point that forwards reports to a single injected ReportSink. Nothing is sent until
 * setReporter supplies one. report, reportMap and reportWithCode also require hasReporterEnabled,
 * which reads the platform config, and they turn maps into JSON with the shared Gson instance.
 * buildPath builds a prefixed path for each sink type constant.
 */
package com.meituan.rtmp.base.report;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.rtmp.base.GsonProvider;
import com.meituan.rtmp.base.config.ConfigManager;
import com.meituan.rtmp.base.config.RtmpConfig;

import java.util.Map;

/**
 * 业务数据上报接入
 */
public class ReportFacade {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String PREFIX_BUSINESS = "business/";

    public static final int STATUS_OK = 200;

    public static final int CODE_NEG_3031 = -3031;

    public static final int CODE_NEG_3005 = -3005;

    public static final int CODE_NEG_3006 = -3006;

    public static final int CODE_NEG_3007 = -3007;

    private static final String PREFIX_XVOICE = "rtmp/xvoice/";
    private static final String PREFIX_FILE = "file/";
    private static final String PREFIX_INTERFACE = "interface/";

    /**
     * Shared by every static method, replaced on each setReporter call; null means nothing is
     * reported.
     */
    private static ReportSink reporter;

    /**
     * 注入数据上报实现
     */
    public static void setReporter(ReportSink reporter) {
        ReportFacade.reporter = reporter;
    }

    public static boolean hasReporter() {
        return reporter != null;
    }

    public static void reportCaptureStats(int type, int code, int photoCount) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), new Integer(code), new Integer(photoCount)}, null, changeQuickRedirect, true, "dd3c9f454123a1d2d30429c3323965ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), new Integer(code), new Integer(photoCount)}, null, changeQuickRedirect, true, "dd3c9f454123a1d2d30429c3323965ce");
            return;
        }
        if (reporter == null) {
            return;
        }
        // Only checks that a reporter is present, not hasReporterEnabled; sampleRate and byteCount
        // are always passed as 0.
        reporter.reportCapture(type, code, 0, 0, photoCount);
    }

    public static String buildPath(String name, int type) {
        if (PatchProxy.isSupport(new Object[]{name, new Integer(type)}, null, changeQuickRedirect, true, "5028dee0f3dba363acfd2af54d420be9", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{name, new Integer(type)}, null, changeQuickRedirect, true, "5028dee0f3dba363acfd2af54d420be9");
        }
        // A null or empty name gives an empty string, while a type outside the three constants
        // falls through the switch and returns null.
        if (TextUtils.isEmpty(name)) {
            return "";
        }

        String result = null;
        switch (type) {
            case ReportSink.TYPE_FILE:
                // For example, name upload with TYPE_FILE gives rtmp/xvoice/file/upload.
                result = PREFIX_XVOICE + PREFIX_FILE + name;
                break;
            case ReportSink.TYPE_INTERFACE:
                result = PREFIX_XVOICE + PREFIX_INTERFACE + name;
                break;
            case ReportSink.TYPE_BUSINESS:
                result = PREFIX_XVOICE + PREFIX_BUSINESS + name;
                break;
        }
        return result;
    }

    /**
     * 单个值上报
     *
     * @param desc  值说明
     * @param value 值结果
     */
    public static void report(String desc, String value) {
        if (PatchProxy.isSupport(new Object[]{desc, value}, null, changeQuickRedirect, true, "1b62274f19d5f895b5b15e9ad8e8b7c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{desc, value}, null, changeQuickRedirect, true, "1b62274f19d5f895b5b15e9ad8e8b7c1");
            return;
        }
        if (reporter == null || !hasReporterEnabled()) {
            return;
        }
        reporter.onReport(desc, value);
    }

    /**
     * MAP 上报
     *
     * @param desc 说明
     * @param map  值
     */
    public static void reportMap(String desc, Map<String, Object> map) {
        if (PatchProxy.isSupport(new Object[]{desc, map}, null, changeQuickRedirect, true, "62afd88e1c9e5f0b19edd88bc57d18fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{desc, map}, null, changeQuickRedirect, true, "62afd88e1c9e5f0b19edd88bc57d18fa");
            return;
        }
        if (reporter == null || !hasReporterEnabled()) {
            return;
        }
        // A null map is sent as an empty string rather than skipped.
        String valueJson = map != null ? GsonProvider.getGson().toJson(map) : "";
        reporter.onReport(desc, valueJson);
    }

    /**
     * Code-MAP 上报
     *
     * @param desc 说明
     * @param code 值
     * @param map  值
     */
    public static void reportWithCode(String desc, int code, Map<String, Object> map) {
        if (PatchProxy.isSupport(new Object[]{desc, new Integer(code), map}, null, changeQuickRedirect, true, "9523fc10af77422fdf16dab1378f1282", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{desc, new Integer(code), map}, null, changeQuickRedirect, true, "9523fc10af77422fdf16dab1378f1282");
            return;
        }
        if (reporter == null || !hasReporterEnabled()) {
            return;
        }
        String valueJson = "";
        if (map != null) {
            // Writes the code into the caller's own map under key c, replacing any existing c
            // entry; with a null map the code is not sent and the value is empty.
            map.put("c", code);
            valueJson = GsonProvider.getGson().toJson(map);
        }
        reporter.onReport(desc, valueJson);
    }

    public static boolean hasReporterEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "31c645b6dd3bfba2ae2fb26bf988e921", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "31c645b6dd3bfba2ae2fb26bf988e921");
        }
        RtmpConfig config = ConfigManager.getInstance().getConfig();
        // Reporting stays on when the config or platformConfig is missing; only a reportEnabled of
        // false turns it off.
        return config == null || config.platformConfig == null || config.platformConfig.reportEnabled;
    }

}
