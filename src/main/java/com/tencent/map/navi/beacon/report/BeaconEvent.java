/*
 * Immutable event records, each pairing a fixed action name with a session id and an extra string.
 * They are built only through the static factories, since the constructor is package-private.
 * Plain events carry an empty extra, while the GPS and activity factories serialize their
 * arguments into a JSON object string.
 */
package com.tencent.map.navi.beacon.report;

import org.json.JSONException;
import org.json.JSONObject;

public class BeaconEvent {

    private String action;
    private String sessionId;
    private String extra;

    /**
     * Package-private, so code outside this package must go through the factories.
     */
    BeaconEvent(String action, String sessionId, String extra) {
        this.action = action;
        this.sessionId = sessionId;
        this.extra = extra;
    }

    public String getAction() {
        return action;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getExtra() {
        return extra;
    }

    public static BeaconEvent screenOn(String sessionId) {
        String extra = "";
        return new BeaconEvent("SCREEN_ON", sessionId, extra);
    }

    public static BeaconEvent screenOff(String sessionId) {
        String extra = "";
        return new BeaconEvent("SCREEN_OFF", sessionId, extra);
    }

    public static BeaconEvent startNavi(String sessionId) {
        String extra = "";
        return new BeaconEvent("START_NAVI", sessionId, extra);
    }

    public static BeaconEvent stopNavi(String sessionId) {
        String extra = "";
        return new BeaconEvent("STOP_NAVI", sessionId, extra);
    }

    /**
     * gps导航状态。
     *
     * @param sessionId              导航Id
     * @param isScreenOn             是否屏幕点亮
     * @param isPowerSaveMode        是否系统省电模式
     * @param locationPowerSaveMode  gps省电模式
     * @param isPaused               是否暂停导航
     * @return beacon事件
     */
    public static BeaconEvent gpsWeak(String sessionId, boolean isScreenOn, boolean isPowerSaveMode, int locationPowerSaveMode, boolean isPaused) {
        // Starts empty so that if JSON building fails, the event is still returned with an empty
        // extra rather than partial JSON.
        String extra = "";
        try {
            JSONObject jsonObject = new JSONObject();
            // Booleans are written as 1 or 0: screen on, no power save, mode 2 and not paused give
            // isScreenOn=1, isPowerSaveMode=0, locationPowerSaveMode=2, paused=0.
            jsonObject.put("isScreenOn", isScreenOn ? 1 : 0);
            jsonObject.put("isPowerSaveMode", isPowerSaveMode ? 1 : 0);
            jsonObject.put("locationPowerSaveMode", locationPowerSaveMode);
            jsonObject.put("paused", isPaused ? 1 : 0);
            extra = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new BeaconEvent("GPS_WEAK", sessionId, extra);
    }

    public static BeaconEvent activityPause(String sessionId, String activityName) {
        String extra = "";
        try {
            JSONObject jsonObject = new JSONObject();
            // Android's JSONObject.put with a null value removes the key, so a null activityName
            // yields "{}".
            jsonObject.put("activityName", activityName);
            extra = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new BeaconEvent("ACTIVITY_PAUSE", sessionId, extra);
    }

    public static BeaconEvent activityResume(String sessionId, String activityName) {
        String extra = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("activityName", activityName);
            extra = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new BeaconEvent("ACTIVITY_RESUME", sessionId, extra);
    }

}
