/*
 * Persists location debug settings in the private "debug_lbs" SharedPreferences file and
 * republishes SDK choices through Rx subjects. Map and location SDK codes are saved only when
 * positive. The navigation mock config is a JSON string, parsed on each read for speed and mode.
 * The mock location info is a JSON string turned into a MockLocation and then into an AstLocation
 * for the mock provider.
 */
package com.meituan.qcs.r.module.dev.core.lbs;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.qcs.location.assistant.mock.AstLocation;
import com.meituan.qcs.r.module.dev.DevKeys;
import com.meituan.qcs.r.module.dev.api.bean.MockLocation;

import java.util.HashMap;
import java.util.Map;

public class LbsDebugStore implements DevKeys.MockSdkKeys {

    /**
     * These subjects are static, so every store instance shares them. As BehaviorSubjects they
     * replay the latest code to new subscribers, but they emit nothing until a setter runs,
     * because saved values are not pushed at startup.
     */
    private static rx.subjects.BehaviorSubject<Integer> locSdkSubject = rx.subjects.BehaviorSubject.create();

    private static rx.subjects.BehaviorSubject<Integer> mapSdkSubject = rx.subjects.BehaviorSubject.create();

    private SharedPreferences prefs;

    LbsDebugStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("debug_lbs", Context.MODE_PRIVATE);
    }

    int getMapSdk() {
        return prefs.getInt("map_sdk", 0);
    }

    rx.Observable<Integer> observeMapSdk() {
        return mapSdkSubject.asObservable();
    }

    /**
     * Zero or negative codes delete the key, so getMapSdk falls back to 0, yet the raw code is
     * still emitted: after setMapSdk(-1), getMapSdk returns 0 while subscribers see -1.
     */
    void setMapSdk(int sdk) {
        if (sdk > 0) {
            prefs.edit().putInt("map_sdk", sdk).apply();
        } else {
            prefs.edit().remove("map_sdk").apply();
        }
        mapSdkSubject.onNext(sdk);
    }

    int getLocSdk() {
        return prefs.getInt("loc_sdk", 0);
    }

    rx.Observable<Integer> observeLocSdk() {
        return locSdkSubject.asObservable();
    }

    void setLocSdk(@Nullable int sdk) {
        if (sdk > 0) {
            prefs.edit().putInt("loc_sdk", sdk).apply();
        } else {
            prefs.edit().remove("loc_sdk").apply();
        }
        locSdkSubject.onNext(sdk);
    }

    public void setMockLocEnabled(boolean enable) {
        prefs.edit().putBoolean("mock_loc_enable", enable).apply();
    }

    public boolean isMockLocEnabled() {
        return prefs.getBoolean("mock_loc_enable", false);
    }

    String getMockNaviConfig() {
        return prefs.getString("mock_navi_config", "");
    }

    void setMockNaviConfig(String config) {
        prefs.edit().putString("mock_navi_config", config).apply();
    }

    /**
     * Parsing into a raw Map makes Gson store JSON numbers as Double, hence the double-then-int
     * cast: {"nav_speed": 60.9} gives 60. A missing key, an empty config (which parses to null) or
     * a non-numeric value leaves the default 80.
     */
    int getNavSpeed() {
        Gson sGson = new Gson();
        Map<String, Double> map = new HashMap<String, Double>();
        Map<String, Double> result = sGson.fromJson(getMockNaviConfig(), map.getClass());
        int navSpeed = 80;
        try {
            if (result != null && result.get("nav_speed") != null) {
                navSpeed = (int) (double) result.get("nav_speed");
            }
        } catch (Exception e) {
        }
        return navSpeed;
    }

    boolean isNavModeOne() {
        return 1 == getNavConfigType();
    }

    boolean isNavModeTwo() {
        return 2 == getNavConfigType();
    }

    /**
     * Parses "nav_config" the same way as getNavSpeed, falling back to 0, which matches neither
     * navigation mode.
     */
    private int getNavConfigType() {
        Gson sGson = new Gson();
        Map<String, Double> map = new HashMap<String, Double>();
        Map<String, Double> result = sGson.fromJson(getMockNaviConfig(), map.getClass());
        int configType = 0;
        try {
            if (result != null && result.get("nav_config") != null) {
                configType = (int) (double) result.get("nav_config");
            }
        } catch (Exception e) {
        }
        return configType;
    }

    /**
     * Empty or null info removes the key, so getMockLocInfo returns an empty string and
     * restoreMockState treats mocking as off.
     */
    void setMockLocInfo(String info) {
        if (TextUtils.isEmpty(info)) {
            prefs.edit().remove("new_mock_loc_info").apply();
        } else {
            prefs.edit().putString("new_mock_loc_info", info).apply();
        }
    }

    public String getMockLocInfo() {
        return prefs.getString("new_mock_loc_info", "");
    }

    /**
     * An empty saved string makes Gson return null, which is replaced by a default MockLocation,
     * so callers always get an object.
     */
    MockLocation getMockLocation() {
        Gson gson = new Gson();
        MockLocation result = gson.fromJson(prefs.getString("new_mock_loc_info", ""), MockLocation.class);
        if (result == null) {
            result = new MockLocation();
        }
        return result;
    }

    /**
     * Copies the saved position; the provider is matched case-insensitively, so "Network" becomes
     * network and anything else, including null, becomes gps.
     */
    AstLocation toAstLocation() {
        AstLocation result = new AstLocation();
        MockLocation information = getMockLocation();
        if (information == null) {
            result.latitude = 40.022548;
            result.longitude = 116.473039;
            result.accuracy = 20;
            result.provider = PROVIDER_GPS;
        } else {
            result.latitude = information.latitude;
            result.longitude = information.longitude;
            result.accuracy = (float) information.horizontalAccuracy;
            if (information.provider != null && information.provider.equalsIgnoreCase(PROVIDER_NETWORK)) {
                result.provider = PROVIDER_NETWORK;
            } else {
                result.provider = PROVIDER_GPS;
            }
        }
        result.coordSys = 2;
        return result;
    }

    private static final String PROVIDER_GPS = "gps";
    private static final String PROVIDER_NETWORK = "network";

}
