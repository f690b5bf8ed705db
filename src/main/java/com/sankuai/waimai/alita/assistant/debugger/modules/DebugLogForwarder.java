/*
 * Forwards application log messages to the debugger as debug results. It is registered as an
 * AlitaLogger log listener. Debug, info and error text all go through sendLog, and JSON logs go
 * through sendJsonLog, so the log level is not carried in what is sent. Both wrap the payload
 * under a data key and send it with context id 0, task key Debug and method showApplicationLog.
 */
package com.sankuai.waimai.alita.assistant.debugger.modules;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.core.utils.AlitaLogger;

import org.json.JSONObject;

/**
 * debug log 转发器
 */
public class DebugLogForwarder implements AlitaLogger.LogListener {
    public static ChangeQuickRedirect changeRedirect;


    /**
     * Destination for every forwarded log. When it is null, logs are silently dropped instead of
     * throwing.
     */
    private DebugHandler.ResultSender sender;

    public DebugLogForwarder(DebugHandler.ResultSender sender) {

        if (PatchProxy.isSupport(new Object[]{sender}, this, changeRedirect, false, "755d5257670c4ab0ba9a4f2d2038365e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sender}, this, changeRedirect, false, "755d5257670c4ab0ba9a4f2d2038365e");
            return;
        }
        this.sender = sender;
    }

    @Override
    public void onDebugLog(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeRedirect, false, "1574e38c7b093414972d48ff10e50d0d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeRedirect, false, "1574e38c7b093414972d48ff10e50d0d");
            return;
        }
        sendLog(msg);
    }

    @Override
    public void onInfoLog(String msg) {

        if (PatchProxy.isSupport(new Object[]{msg}, this, changeRedirect, false, "eb0b7b233a0d3f12d1c6644bec53463d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeRedirect, false, "eb0b7b233a0d3f12d1c6644bec53463d");
            return;
        }
        sendLog(msg);
    }

    @Override
    public void onErrorLog(String msg) {

        if (PatchProxy.isSupport(new Object[]{msg}, this, changeRedirect, false, "f4f4e47aaed9f8fba43f8a9dccb0432e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeRedirect, false, "f4f4e47aaed9f8fba43f8a9dccb0432e");
            return;
        }
        sendLog(msg);
    }

    @Override
    public void onJsonLog(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeRedirect, false, "714c34ccc1d920bdda5238848acbd4ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeRedirect, false, "714c34ccc1d920bdda5238848acbd4ef");
            return;
        }
        sendJsonLog(jsonObject);
    }

    private void sendLog(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeRedirect, false, "a13d0bc3a5779af24d44932169304e06", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeRedirect, false, "a13d0bc3a5779af24d44932169304e06");
            return;
        }
        // Example: the text hello becomes {"data":"hello"} and is sent to showApplicationLog.
        if (sender != null) {
            JSONObject resJsonObj = new JSONObject();
            // The try covers both the put and the send, so a failure in either is swallowed and a
            // log call never throws back into the logger.
            try {
                resJsonObj.put("data", msg);
                sender.sendDebugResult(0, "Debug", "showApplicationLog", resJsonObj);
            } catch (Exception ignore) {

            }
        }
    }

    private void sendJsonLog(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeRedirect, false, "15ef1080f3666181d276fa3c32e7f5b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeRedirect, false, "15ef1080f3666181d276fa3c32e7f5b3");
            return;
        }
        if (sender != null) {
            JSONObject resJsonObj = new JSONObject();
            try {
                // The JSON object is nested as a value rather than turned into a string, so the
                // receiver gets structured data under data.
                resJsonObj.put("data", jsonObject);
                sender.sendDebugResult(0, "Debug", "showApplicationLog", resJsonObj);
            } catch (Exception ignore) {

            }
        }
    }
}
