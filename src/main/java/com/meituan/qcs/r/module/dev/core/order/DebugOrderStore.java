/*
 * Keeps one mock order on the device, both in a private SharedPreferences file named "debug_order"
 * and in memory. The id and the three locations are cached in fields, and the locations are held
 * as JSONObjects. The constructor loads every saved string once, and saveMockOrder later rewrites
 * each part, updating the field and the stored value together. The getters read only the in-memory
 * copies and fall back to the built-in defaults when nothing was saved or a key is absent. The
 * exception is the order type, which is read straight from preferences on each call and is never
 * cached.
 */
package com.meituan.qcs.r.module.dev.core.order;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.qcs.r.module.dev.DevKeys.OrderInfoKeys;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模拟订单的本地存储
 */
public class DebugOrderStore implements OrderInfoKeys {

    // 默认订单信息
    private static final String DEFAULT_ORDER_ID = "123";
    /**
     * Fallback values returned by the getters when no JSON is held or a key is missing from it;
     * none of these are ever written to preferences.
     */
    private static final double DEFAULT_START_LAT = 40.020408;
    private static final double DEFAULT_START_LNG = 116.470399;
    private static final String DEFAULT_START_NAME = "朝来高科技产业园西区（北2门）对面";
    private static final double DEFAULT_PASSENGER_LAT = 40.022;
    private static final double DEFAULT_PASSENGER_LNG = 116.472;
    private static final double DEFAULT_END_LAT = 39.977005;
    private static final double DEFAULT_END_LNG = 116.405954;
    private static final String DEFAULT_END_NAME = "安贞门（地铁站）";

    // preference 存储
    private SharedPreferences preferences;

    // 本地缓存，保存时同步更新
    private String orderId;

    /**
     * Null when nothing was saved or the saved string failed to parse; otherwise it holds "lat",
     * "lng" and, only when they were non-empty at save time, "name" and "poiid".
     */
    @Nullable
    private JSONObject startInfo;

    @Nullable
    private JSONObject endInfo;

    /**
     * Holds only "lat" and "lng"; null makes the passenger getters return the defaults.
     */
    @Nullable
    private JSONObject passengerInfo;

    /**
     * The application context is used so the store does not keep an Activity alive; all later
     * getters except getOrderType depend only on the fields filled here.
     */
    DebugOrderStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("debug_order", Context.MODE_PRIVATE);

        // 读取本地数据并初始化
        orderId = preferences.getString("order_id", DEFAULT_ORDER_ID);
        // A null default lets the isEmpty checks below skip parsing when a key was never stored.
        String start = preferences.getString("start_info", null);
        String end = preferences.getString("end_info", null);
        String passenger = preferences.getString("passenger_info", null);
        if (!TextUtils.isEmpty(start)) {
            try {
                // A JSONException is swallowed, leaving the field null so the getters use the
                // defaults instead of failing.
                startInfo = new JSONObject(start);
            } catch (JSONException ignore) {
            }
        }
        if (!TextUtils.isEmpty(end)) {
            try {
                endInfo = new JSONObject(end);
            } catch (JSONException ignore) {
            }
        }
        if (!TextUtils.isEmpty(passenger)) {
            try {
                passengerInfo = new JSONObject(passenger);
            } catch (JSONException ignore) {
            }
        }
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * Returns GRAB when no type has ever been saved.
     */
    String getOrderType() {
        return preferences.getString("order_type", MockOrder.GRAB_TYPE);
    }

    /**
     * Departure and destination are dereferenced without checks, so the order must have both set,
     * as isValid requires. A start or end point with a zero coordinate is skipped and keeps its
     * previous value, but a null passenger location clears both the field and the stored key.
     */
    void saveMockOrder(MockOrder order) {
        saveOrderId(order.orderId);
        saveOrderType(order.dispatchType);
        saveStartInfo(order.departure.latitude, order.departure.longitude, order.departurePoiId, order.departureName);
        saveEndInfo(order.destination.latitude, order.destination.longitude, order.destinationPoiId, order.destinationName);
        if (order.passengerLocation != null) {
            savePassengerInfo(order.passengerLocation.latitude, order.passengerLocation.longitude);
        } else {
            passengerInfo = null;
            preferences.edit().remove("passenger_info").apply();
        }
    }

    // ---------- 各项数据在本地的存储 ----------

    private void saveOrderId(String orderId) {
        this.orderId = orderId;
        // apply() updates the in-memory preference map at once and writes to disk asynchronously.
        preferences.edit().putString("order_id", orderId).apply();
    }

    private void saveOrderType(String orderType) {
        preferences.edit().putString("order_type", orderType).apply();
    }

    /**
     * A zero latitude or longitude returns false and leaves startInfo and the stored value
     * untouched. Empty name or poiId are left out of the JSON, so getStartName later returns the
     * default and getStartPoiId returns null. saveMockOrder ignores the boolean result.
     */
    private boolean saveStartInfo(double lat, double lng, @Nullable String poiId, @NonNull String name) {
        if (lat == 0 || lng == 0) {
            return false;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("lat", lat);
            json.put("lng", lng);
            if (!TextUtils.isEmpty(name)) {
                json.put("name", name);
            }
            if (!TextUtils.isEmpty(poiId)) {
                json.put("poiid", poiId);
            }
            startInfo = json;
            preferences.edit().putString("start_info", json.toString()).apply();
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Follows the same rules as saveStartInfo, but for the destination fields and the "end_info"
     * key.
     */
    private boolean saveEndInfo(double lat, double lng, @Nullable String poiId, @NonNull String name) {
        if (lat == 0 || lng == 0) {
            return false;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("lat", lat);
            json.put("lng", lng);
            if (!TextUtils.isEmpty(name)) {
                json.put("name", name);
            }
            if (!TextUtils.isEmpty(poiId)) {
                json.put("poiid", poiId);
            }
            endInfo = json;
            preferences.edit().putString("end_info", json.toString()).apply();
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Unlike the start and end points, a zero coordinate clears the passenger state. For example,
     * lat 0 with lng 116.4 removes "passenger_info", after which getPassengerLat returns the
     * default of 40.022.
     */
    private boolean savePassengerInfo(double lat, double lng) {
        if (lat == 0 || lng == 0) {
            passengerInfo = null;
            preferences.edit().remove("passenger_info").apply();
            return false;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("lat", lat);
            json.put("lng", lng);
            passengerInfo = json;
            preferences.edit().putString("passenger_info", json.toString()).apply();
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    // ---------- 起点的读取 ----------

    double getStartLat() {
        if (startInfo != null) {
            try {
                // getDouble throws when "lat" is missing or not numeric; the exception is caught
                // and the default is returned below.
                return startInfo.getDouble("lat");
            } catch (JSONException ignore) {
            }
        }
        return DEFAULT_START_LAT;
    }

    double getStartLng() {
        if (startInfo != null) {
            try {
                return startInfo.getDouble("lng");
            } catch (JSONException ignore) {
            }
        }
        return DEFAULT_START_LNG;
    }

    @Nullable
    String getStartPoiId() {
        if (startInfo != null) {
            try {
                // A missing "poiid" makes getString throw, so the method returns null rather than
                // an empty string.
                return startInfo.getString("poiid");
            } catch (JSONException ignore) {
            }
        }
        return null;
    }

    @Nullable
    String getStartName() {
        String name = DEFAULT_START_NAME;
        if (startInfo != null) {
            try {
                // If a point was saved with an empty name, the JSON has no "name", getString
                // throws, and the default name set above is returned.
                name = startInfo.getString("name");
            } catch (JSONException ignore) {
            }
        }
        return name;
    }

    // ---------- 终点的读取 ----------
    double getEndLat() {
        if (endInfo != null) {
            try {
                return endInfo.getDouble("lat");
            } catch (JSONException ignore) {
            }
        }
        return DEFAULT_END_LAT;
    }

    double getEndLng() {
        if (endInfo != null) {
            try {
                return endInfo.getDouble("lng");
            } catch (JSONException ignore) {
            }
        }
        return DEFAULT_END_LNG;
    }

    @Nullable
    String getEndPoiId() {
        if (endInfo != null) {
            try {
                return endInfo.getString("poiid");
            } catch (JSONException ignore) {
            }
        }
        return null;
    }

    @Nullable
    String getEndName() {
        String name = DEFAULT_END_NAME;
        if (endInfo != null) {
            try {
                // The same fallback applies as in getStartName; the default end name is returned
                // when "name" is absent.
                name = endInfo.getString("name");
            } catch (JSONException ignore) {
            }
        }
        return name;
    }

    // ---------- 乘客地址的读取 ----------
    double getPassengerLat() {
        if (passengerInfo != null) {
            try {
                return passengerInfo.getDouble("lat");
            } catch (JSONException ignore) {
            }
        }
        return DEFAULT_PASSENGER_LAT;
    }

    double getPassengerLng() {
        if (passengerInfo != null) {
            try {
                return passengerInfo.getDouble("lng");
            } catch (JSONException ignore) {
            }
        }
        return DEFAULT_PASSENGER_LNG;
    }

}
