/*
 * Turns connection lifecycle events into JSON payloads and sends them under the meishi_connect
 * category through CarrierLogger, also writing a local trace or error log line. Each method builds
 * a fresh JSONObject, fills fixed keys and sends its string form. Progress events use the
 * connecting event with a step number, both failure kinds share connectFail, and all three
 * disconnect kinds share disconnect.
 */
package com.meituan.qcs.meishi.device_operation.managers.connection;

import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.logger.Logger;

import org.json.JSONObject;

public class ConnectionReporter {
    private static final String TAG = "ConnectionReporter";
    private static final String CATEGORY = "meishi_connect";
    private static final String CONNECT_SUCCESS = "connectSuccess";
    private static final String CONNECT_FAIL = "connectFail";
    private static final String DISCONNECT = "disconnect";
    private static final String CONNECTING = "connecting";

     /**
      * Step 1 of an attempt. The id is the attempt start time passed by ConnectionManager, so
      * later events from the same attempt can be matched to it.
      */
     public static void reportConnectStart(String wifiName, long id) {
         Logger.trace(TAG, "reportConnectStart, wifiName = " + wifiName + ", step = 1, id = " + id);
        JSONObject object = new JSONObject();
        // Any exception from put is swallowed, so the event is still sent with whatever fields
        // were already set.
        try {
            object.put("wifi_name", wifiName);
            object.put("duration", 0);
            object.put("id", id);
            object.put("step", 1);
        } catch (Exception e) {}
        CarrierLogger.logEventDefault(CATEGORY, CONNECTING, object.toString());
     }

    /**
     * Step 100 marks the whole connection, WiFi plus heartbeat, as done.
     */
    public static void reportConnectSuccess(String wifiName, long id, long duration) {
        Logger.trace(TAG, "reportConnectSuccess, wifiName = " + wifiName + ", connect duration = " + duration + ", step = 100, id = " + id);
        JSONObject object = new JSONObject();
        try {
            object.put("wifi_name", wifiName);
            object.put("duration", duration);
            object.put("id", id);
            object.put("step", 100);
        } catch (Exception e) {}
        CarrierLogger.logEventDefault(CATEGORY, CONNECT_SUCCESS, object.toString());
    }

    /**
     * Failures carry a code and message but no step or duration. This method and
     * reportHeartBeatFail send identical key sets under connectFail, so only the local log text
     * tells them apart.
     */
    public static void reportWifiConnectFail(String wifiName, long id, int code, String message) {
        Logger.error(TAG, "reportWifiConnectFail, wifiName = " + wifiName + ", code = " + code + ", " +
                "message = " + message + ", id = " + id);
        JSONObject object = new JSONObject();
        try {
            object.put("wifi_name", wifiName);
            object.put("code", code);
            object.put("message", message);
            object.put("id", id);
        } catch (Exception e) {}
        CarrierLogger.logEventDefault(CATEGORY, CONNECT_FAIL, object.toString());
    }

    /**
     * Step 30 sits between start (1) and full success (100) within the same connecting event.
     */
    public static void reportWifiConnectSuccess(String wifiName, long id, long duration) {
        Logger.trace(TAG, "reportWifiConnectSuccess, wifiName = " + wifiName + ", duration = " + duration + ", step = 30, id = " + id);
        JSONObject object = new JSONObject();
        try {
            object.put("wifi_name", wifiName);
            object.put("duration", duration);
            object.put("id", id);
            object.put("step", 30);
        } catch (Exception e) {}
        CarrierLogger.logEventDefault(CATEGORY, CONNECTING, object.toString());
    }

    public static void reportHeartBeatFail(String wifiName, long id, int code, String message) {
        Logger.error(TAG, "reportHeartBeatFail, wifiName = " + wifiName + ", code = " + code + ", " +
                "message = " + message + ", id = " + id);
        JSONObject object = new JSONObject();
        try {
            object.put("wifi_name", wifiName);
            object.put("code", code);
            object.put("message", message);
            object.put("id", id);
        } catch (Exception e) {}
        CarrierLogger.logEventDefault(CATEGORY, CONNECT_FAIL, object.toString());
    }

    /**
     * Loss events carry no wifi name or id, so they cannot be tied to a particular attempt; WiFi
     * and heartbeat losses differ only in the local log line.
     */
    public static void reportWifiConnectLost(int code, String message) {
        Logger.error(TAG, "reportWifiConnectLost, code = " + code + ", message = " + message);
        JSONObject object = new JSONObject();
        try {
            object.put("code", code);
            object.put("message", message);
        } catch (Exception e) {}
        CarrierLogger.logEventDefault(CATEGORY, DISCONNECT, object.toString());
    }

    public static void reportHeartBeatConnectLost(int code, String message) {
        Logger.error(TAG, "reportHeartBeatConnectLost, code = " + code + ", message = " + message);
        JSONObject object = new JSONObject();
        try {
            object.put("code", code);
            object.put("message", message);
        } catch (Exception e) {}
        CarrierLogger.logEventDefault(CATEGORY, DISCONNECT, object.toString());
    }

    public static void reportNormalDisconnect() {
        Logger.error(TAG, "reportNormalDisconnect");
        JSONObject object = new JSONObject();
        try {
            // Code 0 with a fixed message marks a requested disconnect, unlike the codes passed in
            // for losses.
            object.put("code", 0);
            object.put("message", "normal disconnect");
        } catch (Exception e) {}
        CarrierLogger.logEventDefault(CATEGORY, DISCONNECT, object.toString());
    }
}
