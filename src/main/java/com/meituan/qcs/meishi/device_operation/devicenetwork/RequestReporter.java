/*
 * Sends request lifecycle events (start, success, fail) to CarrierLogger under the
 * "meishi_channel" category, each carrying a JSON string built from the arguments. SelfCheckClient
 * reports start when a request observable is built and success or fail once the HTTP outcome is
 * known. Requests with an empty path or the "/heart" path are dropped without logging, so
 * heartbeats never appear in these events.
 */
package com.meituan.qcs.meishi.device_operation.devicenetwork;

import android.text.TextUtils;

import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class RequestReporter {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * When PatchProxy.isSupport reports a redirect, the call is forwarded through accessDispatch
     * and none of the logging below runs; the same guard opens all three methods here.
     */
    public static void reportRequestStart(String path) {
        Object[] args = {path};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "fe3c9c148a13b98b47961922e9bf93e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "fe3c9c148a13b98b47961922e9bf93e7");
        } else if (TextUtils.isEmpty(path) || "/heart".equals(path)) {
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("path", path);
            } catch (Exception unused) {
            }
            // A failed put still logs whatever keys were already added, at worst an empty object.
            CarrierLogger.logEventDefault("meishi_channel", "request_start", jsonObject.toString());
        }
    }

    public static void reportRequestSuccess(String path, long duration) {
        Object[] args = {path, new Long(duration)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "b004c7d36c380a5eed233689a342428c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "b004c7d36c380a5eed233689a342428c");
        } else if (TextUtils.isEmpty(path) || "/heart".equals(path)) {
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("path", path);
                // Success always records code 0 and netCode 0 alongside the measured duration,
                // giving the same four keys as request_fail.
                jsonObject.put("code", 0);
                jsonObject.put("netCode", 0);
                jsonObject.put("duration", duration);
            } catch (Exception unused) {
            }
            CarrierLogger.logEventDefault("meishi_channel", "request_success", jsonObject.toString());
        }
    }

    /**
     * code is either the device's own response code or a negative client-side code, and netCode is
     * 0 or -1; e.g. an IOException in SelfCheckClient arrives here as code -102, netCode -1.
     */
    public static void reportRequestFail(String path, int code, int netCode, long duration) {
        Object[] args = {path, new Integer(code), new Integer(netCode), new Long(duration)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "109d5ab8ab9123a4195ea6cde30635ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "109d5ab8ab9123a4195ea6cde30635ce");
        } else if (TextUtils.isEmpty(path) || "/heart".equals(path)) {
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("path", path);
                jsonObject.put("code", code);
                jsonObject.put("netCode", netCode);
                jsonObject.put("duration", duration);
            } catch (Exception unused) {
            }
            CarrierLogger.logEventDefault("meishi_channel", "request_fail", jsonObject.toString());
        }
    }
}
