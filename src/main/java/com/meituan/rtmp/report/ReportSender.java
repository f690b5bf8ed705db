/*
 * Static helpers that send events to ReportManager under the rtmp module name, and page-view
 * reports to CatReporter. report() merges an optional description with extra fields into a fresh
 * map. reportUrl() builds a versioned path whose form depends on whether CatReporter is enabled.
 */
package com.meituan.rtmp.report;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.rtmp.report.impl.CatReporter;

import java.util.HashMap;
import java.util.Map;

public class ReportSender {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String EMPTY = "";
    public static final String MODULE_NAME = "rtmp";
    public final static String BASE_URL_PREFIX = "rtmp/xvoice/";
    private final static String TEST_PATH = "connect/test/";
    /**
     * Both cached paths are built once on first use and kept for the process, so a later change of
     * app version does not alter them.
     */
    private static String testUrl;
    private static String prodUrl;

    public static final int HTTP_OK = 200;
    public static final int ERR_CONNECT = -3001;
    public static final int ERR_TIMEOUT = -3002;
    public static final int ERR_NETWORK = -3003;
    public static final int ERR_UNKNOWN = -3004;


    public static void report(int code, String msg, Map<String, Object> ext) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code), msg, ext}, null, changeQuickRedirect, true, "ae5c8f99fcb49202dc451f71315c0261", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), msg, ext}, null, changeQuickRedirect, true, "ae5c8f99fcb49202dc451f71315c0261");
            return;
        }
        // A new map is built, so the caller's ext is never modified.
        Map<String, Object> wrapper = new HashMap<>();
        if (!TextUtils.isEmpty(msg)){
            wrapper.put("desc", msg);
        }
        if (ext != null){
            // Added after desc, so an ext entry keyed desc replaces msg.
            wrapper.putAll(ext);
        }
        ReportManager.getInstance().reportEvent(ReportSender.MODULE_NAME, code, wrapper);
    }
    public static void report(int code, String msg) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code), msg}, null, changeQuickRedirect, true, "fd1aea0fcf73251bb733d9f0ba43a903", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), msg}, null, changeQuickRedirect, true, "fd1aea0fcf73251bb733d9f0ba43a903");
            return;
        }
        // Same as the three-argument form with no extra fields.
        report(code, msg, null);
    }

    public static void noop() {

    }

    public static void reportUrl(int code) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code)}, null, changeQuickRedirect, true, "44d0512ff6bbf04ccf84eb45c47d90c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code)}, null, changeQuickRedirect, true, "44d0512ff6bbf04ccf84eb45c47d90c9");
            return;
        }

        String version = CatReporter.getInstance().getAppVersion();
        // Nothing is reported until the app version is known.
        if (TextUtils.isEmpty(version)){
            return;
        }

        String url;
        // For version V the paths are rtmp/xvoice/connect/test/V when enabled and rtmp/xvoice/V
        // otherwise.
        if (CatReporter.getInstance().isEnabled()){
            if (TextUtils.isEmpty(testUrl)){
                testUrl = BASE_URL_PREFIX + TEST_PATH + CatReporter.getInstance().getAppVersion();
            }
            url = testUrl;
        } else {
            if (TextUtils.isEmpty(prodUrl)){
                prodUrl = BASE_URL_PREFIX + CatReporter.getInstance().getAppVersion();
            }
            url = prodUrl;
        }
        if (!TextUtils.isEmpty(url)){
            CatReporter.reportPv(url, code);
        }
    }
}
