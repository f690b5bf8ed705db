/*
 * Routes webview telemetry: reportEvent sends an event to sniffer under titans and webview,
 * reportException packs a page and stack trace into a map and passes it to reportEvent, and log
 * writes tagged text through networklog. Each method first offers the call to the patch redirect
 * and runs the body only when that declines.
 */
package com.dianping.titans.utils;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TitansLogger {

    public static ChangeQuickRedirect redirect;

    private static String[] tags = {"webview"};

    public static void reportEvent(String event, Map<String, String> data, boolean isComplete) {
        Object[] objArr = {event, data, new Byte(isComplete ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "83f86a956937263d03e9ceb5d6982800", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "83f86a956937263d03e9ceb5d6982800");
        } else if (event != null && data != null) {
            if (isComplete) {
                // Completion reports carry only the event name.
                com.meituan.android.common.sniffer.j.b("titans", "webview", event);
                return;
            }
            // msg starts empty so a failed JSON conversion still sends the event, just without
            // details.
            String msg = "";
            try {
                msg = new JSONObject(data).toString();
            } catch (Exception e) {
            }
            com.meituan.android.common.sniffer.j.a("titans", "webview", event, "", msg);
        }
    }

    public static void reportException(String event, String url, Throwable throwable) {
        Object[] objArr = {event, url, throwable};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "329b6e8c04c8913fe049d40d13a742fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "329b6e8c04c8913fe049d40d13a742fa");
            return;
        }
        Map<String, String> data = new HashMap<>();
        // An empty or missing url becomes a fixed placeholder meaning the page is unknown.
        data.put("page", TextUtils.isEmpty(url) ? "页面未知" : url);
        data.put("exception", Log.getStackTraceString(throwable));
        reportEvent(event, data, false);
    }

    public static void log(String tag, String log) {
        Object[] objArr = {tag, log};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "c0a207f59453e20c0a219bccfe804122", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "c0a207f59453e20c0a219bccfe804122");
        } else {
            // An empty or null log still emits the tag followed by a colon and space.
            com.dianping.networklog.d.a(tag + ": " + (TextUtils.isEmpty(log) ? "" : log), 3, tags);
        }
    }
}
