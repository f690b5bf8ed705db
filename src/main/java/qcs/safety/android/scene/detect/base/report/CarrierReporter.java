/*
 * Builds flat JSON log records about scene detection, sensors, feature switches, network errors
 * and Alita bundles and sends them through CarrierLogger, under one fixed type and a subtype per
 * area. Most reporters put their non-empty arguments into a map and pass it to makeInfo, which
 * adds the process id and drops empty keys and null values. The same process id also keys values
 * persisted in StorageManager. setSceneStarter and setSceneEnding pair up to measure scene length,
 * and cacheSensorDuration accumulates per-sensor totals that reportSensorDuration later reports
 * and clears. setProcessId must run before those stateful calls, because they return early while
 * the id is empty.
 */
package qcs.safety.android.scene.detect.base.report;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import com.meituan.qcs.carrier.CarrierLogger;

import qcs.safety.android.scene.detect.base.StorageManager;
import qcs.safety.android.scene.detect.base.push.Mission;

@Keep
public class CarrierReporter {
    /**
     * Process id set by setProcessId. It is appended to every storage key built here and added as
     * qcsssdId to each JSON record from makeInfo and makeSensorInfo.
     */
    private static String mMainId;
    private static final String TYPE = "qcsssdSDK";
    private static final String SUB_TYPE_ANDROID = "QCSSSDAndroid";
    private static final String SUB_TYPE_SENSOR = "sensor";
    private static final String SUB_TYPE_BIZ = "QCSSSDBiz";
    private static final String SUB_TYPE_HORN = "QCSSSDHorn";
    private static final String SUB_TYPE_NET = "QCSSSDNet";
    private static final String SUB_TYPE_ALITA = "QCSSSDAlita";
    private static final String SUB_TYPE_SALVAGE_TASK = "SalvageTask";
    /**
     * Maps a sensor name to its storage key, e.g. "acc" with id "p1" gives "sensor_motion_acc_p1".
     * reportSensorDuration can only report a sensor that prepareKeys or cacheSensorDuration has
     * put here first, and entries are never removed.
     */
    private static Map<String, String> mSensorKey = new HashMap<>();

    public static void setProcessId(@Nullable String mainId) {
        mMainId = mainId;
    }

    /**
     * Registers keys from the current process id without touching storage, so a later
     * reportSensorDuration finds the key even when no duration was cached. A null or empty
     * argument list does nothing.
     */
    public static void prepareKeys(String... sensor) {
        if (sensor == null || sensor.length == 0) {
            return;
        }
        for (String s : sensor) {
            mSensorKey.put(s, "sensor_motion_" + s + "_" + mMainId);
        }
    }

    /**
     * Adds duration to the total stored for this sensor and process, so calls with 300 and then
     * 200 leave 500 stored. The key is also recorded for reportSensorDuration.
     */
    public static void cacheSensorDuration(@NonNull String sensor, long duration) {
        if (TextUtils.isEmpty(mMainId)) {
            return;
        }
        final String key = "sensor_motion_" + sensor + "_" + mMainId;
        mSensorKey.put(sensor, key);
        long ori = (Long) StorageManager.getInstance().getValue(key, Long.class, null, 0L);
        StorageManager.getInstance().save(key, ori + duration, null);
    }

    /**
     * Logs the start event on every call, even when an earlier start time is kept; the empty
     * session id is left out of the JSON.
     */
    public static void setSceneStarter(long currentTime) {
        if (TextUtils.isEmpty(mMainId)) {
            return;
        }
        final String sceneStartKey = "scene_start_" + mMainId;
        // only the first start time of this process id is kept
        boolean startTimeExist = StorageManager.getInstance().contains(sceneStartKey, null);
        if (!startTimeExist) {
            StorageManager.getInstance().save(sceneStartKey, currentTime, null);
        }

        reportSensor("safeSceneDetect_start", "");
    }

    /**
     * Logs an end event whose sceneDuration is the current time minus the stored start, e.g. 5000
     * - 2000 = 3000. A missing start gives 0, and a non-positive currentTime leaves the field out.
     * Removing the start key afterwards lets the next setSceneStarter record a fresh start.
     */
    public static void setSceneEnding(long currentTime) {
        if (TextUtils.isEmpty(mMainId)) {
            return;
        }
        final String sceneStartKey = "scene_start_" + mMainId;
        long startTime = (Long) StorageManager.getInstance().getValue(sceneStartKey, Long.class, null, 0L);

        Map<String, Object> map = new HashMap<>();
        map.put("tag", "safeSceneDetect_end");
        if (currentTime > 0) {
            map.put("sceneDuration", startTime > 0 ? currentTime - startTime : 0L);
        }
        CarrierLogger.log(TYPE, SUB_TYPE_SENSOR, makeInfo(map));
        StorageManager.getInstance().remove(sceneStartKey);
    }

    /**
     * Reports the stored total added to currentTime, then removes the stored value so accumulation
     * restarts from nothing. A sensor never registered in mSensorKey is skipped.
     */
    public static void reportSensorDuration(String sensor, long currentTime) {
        final String key = mSensorKey.get(sensor);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // the key ends with the process id, which is reported as the order id
        String[] split = key.split("_");
        // Only the last underscore-separated piece is taken, so an id containing '_' such as "a_b"
        // is reported as "b".
        String orderId = split != null && split.length > 0 ? split[split.length - 1] : "";
        long ori = (Long) StorageManager.getInstance().getValue(key, Long.class, null, 0L);
        StorageManager.getInstance().remove(key);
        reportSensor("sensor_motion_" + sensor, ori + currentTime, orderId);
    }

    /**
     * The tag is fixed, so an empty sensor name still yields a record holding the tag and the
     * process id.
     */
    public static void reportDisabledSensor(@NonNull String disabledSensor) {
        Map<String, Object> map = new HashMap<>();
        map.put("tag", "disabledSensor");
        if (!TextUtils.isEmpty(disabledSensor)) {
            map.put("sensorType", disabledSensor);
        }
        CarrierLogger.log(TYPE, SUB_TYPE_SENSOR, makeInfo(map));
    }

    /**
     * Empty strings are left out rather than sent as empty fields, the rule the other map-based
     * reporters also follow.
     */
    public static void reportSensor(@NonNull String tag, @NonNull String sessionId) {
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(tag)) {
            map.put("tag", tag);
        }
        if (!TextUtils.isEmpty(sessionId)) {
            map.put("sessionId", sessionId);
        }
        CarrierLogger.log(TYPE, SUB_TYPE_SENSOR, makeInfo(map));
    }

    /**
     * Unlike the map-based overloads, the JSON comes from makeSensorInfo, which adds the mission
     * fields.
     */
    public static void reportSensor(@NonNull String tag, @NonNull Mission mission) {
        CarrierLogger.log(TYPE, SUB_TYPE_SENSOR, makeSensorInfo(tag, mission));
    }

    /**
     * A negative count, such as -1, leaves count out. Each string field is sent only when it is
     * non-empty.
     */
    public static void reportSensor(@NonNull String tag, @Nullable String sessionId, int count,
                                    @Nullable String reason, @Nullable String type, @Nullable String distance,
                                    @Nullable String sessionDuration) {
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(tag)) {
            map.put("tag", tag);
        }
        if (!TextUtils.isEmpty(sessionId)) {
            map.put("sessionId", sessionId);
        }
        if (count >= 0) {
            map.put("count", count);
        }
        if (!TextUtils.isEmpty(reason)) {
            map.put("reason", reason);
        }
        if (!TextUtils.isEmpty(type)) {
            map.put("type", type);
        }
        if (!TextUtils.isEmpty(distance)) {
            map.put("sessionDuration", distance);
        }
        if (!TextUtils.isEmpty(sessionDuration)) {
            map.put("foundDuration", sessionDuration);
        }
        CarrierLogger.log(TYPE, SUB_TYPE_SENSOR, makeInfo(map));
    }

    /**
     * This is the overload that reportSensorDuration uses; a negative total is omitted.
     */
    public static void reportSensor(String tag, long total, String orderId) {
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(tag)) {
            map.put("tag", tag);
        }
        if (total >= 0) {
            map.put("total", total);
        }
        if (!TextUtils.isEmpty(orderId)) {
            map.put("orderId", orderId);
        }
        CarrierLogger.log(TYPE, SUB_TYPE_SENSOR, makeInfo(map));
    }

    public static void reportSalvageTask(String tag, String message) {
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(tag)) {
            map.put("tag", tag);
        }
        if (!TextUtils.isEmpty(message)) {
            map.put("message", message);
        }
        CarrierLogger.log(TYPE, SUB_TYPE_SALVAGE_TASK, makeInfo(map));
    }

    public static void reportBiz(String tag) {
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(tag)) {
            map.put("tag", tag);
        }
        CarrierLogger.log(TYPE, SUB_TYPE_BIZ, makeInfo(map));
    }

    /**
     * The switch value is sent on every call, even when the tag is empty.
     */
    public static void reportBizWithSwitch(String tag, boolean enableSSD) {
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(tag)) {
            map.put("tag", tag);
        }
        map.put("ssd_enabled", enableSSD);
        CarrierLogger.log(TYPE, SUB_TYPE_BIZ, makeInfo(map));
    }

    /**
     * All four switches are sent on every call, whatever the tag.
     */
    public static void reportBizWithSwitch(String tag, boolean ssdSwitch, boolean phoneCallSwitch, boolean playPhoneSwitch, boolean motionSwitch) {
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(tag)) {
            map.put("tag", tag);
        }
        map.put("ssd_enabled", ssdSwitch);
        map.put("phone_call_enabled", phoneCallSwitch);
        map.put("play_phone_enabled", playPhoneSwitch);
        map.put("motion_enabled", motionSwitch);
        CarrierLogger.log(TYPE, SUB_TYPE_BIZ, makeInfo(map));
    }

    /**
     * Logs data as given, without makeInfo, so this record has no qcsssdId field and can be in any
     * text format.
     */
    public static void reportHorn(String data) {
        CarrierLogger.log(TYPE, SUB_TYPE_HORN, data);
    }

    public static void reportNetError(String interfaceName, String requestParam, String response) {
        Map<String, Object> map = new HashMap<>();
        map.put("tag", "networkError");
        if (!TextUtils.isEmpty(interfaceName)) {
            map.put("interface", interfaceName);
        }
        if (!TextUtils.isEmpty(requestParam)) {
            map.put("params", requestParam);
        }
        if (!TextUtils.isEmpty(response)) {
            map.put("response", response);
        }
        CarrierLogger.log(TYPE, SUB_TYPE_NET, makeInfo(map));
    }

    /**
     * Caller entries are merged after the tag, so a data key "tag" replaces it. Null values in
     * data are later dropped by makeInfo.
     */
    public static void reportAlita(@NonNull String tag, @Nullable Map<String, Object> data) {
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(tag)) {
            map.put("tag", tag);
        }
        if (data != null && !data.isEmpty()) {
            map.putAll(data);
        }
        CarrierLogger.log(TYPE, SUB_TYPE_ALITA, makeInfo(map));
    }

    /**
     * enable is always present. The bundle id goes under message and the params under config.
     */
    public static void reportAlita(@NonNull String tag, boolean isEnabled, String bundleId, String params) {
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(tag)) {
            map.put("tag", tag);
        }
        map.put("enable", isEnabled);
        if (!TextUtils.isEmpty(bundleId)) {
            map.put("message", bundleId);
        }
        if (!TextUtils.isEmpty(params)) {
            map.put("config", params);
        }
        CarrierLogger.log(TYPE, SUB_TYPE_ALITA, makeInfo(map));
    }

    public static void reportAlita(@NonNull String tag, String bundleId, String error, String result) {
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(tag)) {
            map.put("tag", tag);
        }
        if (!TextUtils.isEmpty(bundleId)) {
            map.put("bundleId", bundleId);
        }
        if (!TextUtils.isEmpty(error)) {
            map.put("error", error);
        }
        if (!TextUtils.isEmpty(result)) {
            // result is embedded as a nested JSON object. Text that does not parse as an object is
            // dropped, while the rest of the record is still logged.
            try {
                map.put("result", new JSONObject(result));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        CarrierLogger.log(TYPE, SUB_TYPE_ALITA, makeInfo(map));
    }

    /**
     * Shares its tag with reportPhoneState but adds isHit. A negative phoneState is omitted.
     */
    public static void reportAlitaWithPhoneState(int phoneState, boolean hit) {
        Map<String, Object> map = new HashMap<>();
        map.put("tag", "android_alita_phoneState");
        if (phoneState >= 0) {
            map.put("phoneState", phoneState);
        }
        map.put("isHit", hit);
        CarrierLogger.log(TYPE, SUB_TYPE_ANDROID, makeInfo(map));
    }

    public static void reportPhoneState(int phoneState) {
        Map<String, Object> map = new HashMap<>();
        map.put("tag", "android_alita_phoneState");
        if (phoneState >= 0) {
            map.put("phoneState", phoneState);
        }
        CarrierLogger.log(TYPE, SUB_TYPE_ANDROID, makeInfo(map));
    }

    public static void reportSensorSampling(String s, float value) {
        Map<String, Object> map = new HashMap<>();
        map.put("tag", "sensor_sampling");
        if (!TextUtils.isEmpty(s)) {
            map.put("sensor", s);
        }
        // This check also rejects NaN, because NaN >= 0f is false, and JSONObject.put would throw
        // for NaN.
        if (value >= 0f) {
            map.put("sampling", value);
        }
        CarrierLogger.log(TYPE, SUB_TYPE_SENSOR, makeInfo(map));
    }

    /**
     * code is always sent. value goes under type and sensor under msg.
     */
    public static void reportSensorException(@NonNull int code, @Nullable String sensor, @Nullable String value) {
        Map<String, Object> map = new HashMap<>();
        map.put("tag", "sensor_exception");
        map.put("code", code);
        if (!TextUtils.isEmpty(value)) {
            map.put("type", value);
        }
        if (!TextUtils.isEmpty(sensor)) {
            map.put("msg", sensor);
        }
        CarrierLogger.log(TYPE, SUB_TYPE_ANDROID, makeInfo(map));
    }

    /**
     * An empty map returns an empty string without the process id, so a record never holds the id
     * alone.
     */
    private static String makeInfo(@NonNull Map<String, Object> map) {
        if (map.isEmpty()) {
            return "";
        }
        Set<String> keySet = map.keySet();
        if (keySet == null || keySet.isEmpty()) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // The id is put before the loop, so a caller key named qcsssdId overwrites it.
            if (!TextUtils.isEmpty(mMainId)) {
                jsonObject.put("qcsssdId", mMainId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for (String key : keySet) {
            // Empty keys and null values are skipped. A value that JSONObject.put rejects is
            // printed and dropped without stopping the other keys.
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            Object value = map.get(key);
            if (value == null) {
                continue;
            }
            try {
                jsonObject.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject.toString();
    }

    /**
     * Any exception, including one from a null mission.param, is caught, and the object built so
     * far is returned. The tag is put first, so it remains when a later step fails.
     */
    private static String makeSensorInfo(@NonNull String tag, @NonNull Mission mission) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tag", tag);
            if (!TextUtils.isEmpty(mMainId)) {
                jsonObject.put("qcsssdId", mMainId);
            }
            jsonObject.put("missionId", mission.missionId);
            jsonObject.put("eventTime", mission.eventTime);
            jsonObject.put("session", mission.param.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
