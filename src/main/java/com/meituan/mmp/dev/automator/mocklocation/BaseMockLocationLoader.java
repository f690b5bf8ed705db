/*
 * Overwrites location fixes with mock data held in MockLocationConfig, for use while the automator
 * is enabled. The strategy taken from LocationLoaderConfig picks the data source. The normal
 * strategy uses the single "params" object of mockLocation. The two instant strategies take the
 * next entry of the "locations" array inside locationSequence's "params", using a per-instance
 * cursor. Subclasses check isMockEnabled before calling applyMockByStrategy and call resetSequence
 * when they stop.
 */
package com.meituan.mmp.dev.automator.mocklocation;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.mmp.lib.devtools.automator.AutomatorManagerProvider;
import com.meituan.mmp.lib.devtools.automator.IAutomatorManager;
import com.meituan.mmp.lib.devtools.automator.MockLocationConfig;
import com.meituan.mmp.lib.trace.TraceLog;
import com.meituan.msi.api.location.MsiLocation;
import com.meituan.msi.provider.LocationLoaderConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mock 定位注入基类。
 *
 * 策略：
 * 1. instant_forground / instant_background：按序轮流取点
 * 2. normal：使用单点数据
 *
 */
public class BaseMockLocationLoader {

    private static final String TAG = "BaseMockLocationLoader";

    /**
     * Cursor into the locations array; it only grows in nextSequenceLocation, is wrapped by modulo
     * when read, and goes back to 0 in resetSequence.
     */
    private int sequenceIndex;

    /**
     * Fixed at construction; any strategy other than the three handled ones yields no mock data,
     * so locations pass unchanged.
     */
    private LocationLoaderConfig.LoadStrategy loadStrategy;

    public BaseMockLocationLoader(@NonNull LocationLoaderConfig config) {
        loadStrategy = config.loadStrategy;
    }

    /**
     * 按 Loader 策略注入 Mock 定位。
     */
    public void applyMockLocation(@NonNull MsiLocation location) {
        applyMockByStrategy(location);
    }

    /**
     * 是否处于自动化 Mock 状态
     */
    public boolean isMockEnabled() {
        // Mocking needs a manager that exists and is enabled, plus at least one non-empty config
        // string. Either string alone is enough, even one that later fails to parse; in that case
        // the location is simply left as it was.
        IAutomatorManager manager = AutomatorManagerProvider.getManager();
        if (manager == null) {
            return false;
        }
        if(!manager.isEnabled()){
            return false;
        }
        if(!TextUtils.isEmpty(MockLocationConfig.mockLocation) ||
                !TextUtils.isEmpty(MockLocationConfig.locationSequence)){
            return true;
        }
        return false;
    }

    /**
     * 根据自身 Loader 策略应用 Mock 参数
     *
     * @param location 地图回调原始的 Location 对象
     */
    public void applyMockByStrategy(@NonNull MsiLocation location) {
        JSONObject mockData = null;

        if (loadStrategy == LocationLoaderConfig.LoadStrategy.normal) {
            // 单点数据
            mockData = parseNormalMockData();
        } else if (loadStrategy == LocationLoaderConfig.LoadStrategy.instant_forground
                || loadStrategy == LocationLoaderConfig.LoadStrategy.instant_background) {
            // 按序轮流取点
            mockData = nextSequenceLocation();
        }

        if (mockData == null) {
            return;
        }

        modifyLocationParams(location, mockData);
    }

    /**
     * Overwrites each listed field rather than merging. Missing latitude, longitude and timestamps
     * become 0. Missing altitude, speed and accuracy become NaN, since optDouble without a default
     * returns NaN. A missing provider becomes an empty string. verticalAccuracy is only written on
     * API 26 and above.
     */
    public void modifyLocationParams(@NonNull MsiLocation location, JSONObject mockData) {
        try {
            location.latitude = mockData.optDouble("latitude", 0);
            location.longitude = mockData.optDouble("longitude", 0);
            location.altitude = mockData.optDouble("altitude");
            location.speed = (float) mockData.optDouble("speed");
            location.accuracy = (float) mockData.optDouble("accuracy");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                location.verticalAccuracy = (float) mockData.optDouble("verticalAccuracy");
            }
            location.provider = mockData.optString("provider");
            location.mtGotTimestamp = mockData.optLong("_mtGotTimestamp", 0);
            location.mtTimestamp = mockData.optLong("mtTimestamp", 0);
        } catch (Throwable e) {
            TraceLog.error(TAG, "modifyLocationParams:" + e.toString());
        }
    }

    /**
     * 解析单点 Mock 配置（normal 策略）
     */
    @Nullable
    public JSONObject parseNormalMockData() {
        try {
            // Expects a JSON object with a "params" object. A null string or missing "params"
            // returns null, and malformed JSON is logged and also returns null.
            String jsonStr = MockLocationConfig.mockLocation;
            if (jsonStr != null) {
                return new JSONObject(jsonStr).optJSONObject("params");
            }
        } catch (JSONException e) {
            TraceLog.warn(TAG, "changeLocationData:" + e.toString());
        }
        return null;
    }

    /**
     * 按游标轮流取出序列中的定位（instant 策略）
     */
    @Nullable
    public JSONObject nextSequenceLocation() {
        JSONObject queueObj = null;
        try {
            String sMockLocationSequence = MockLocationConfig.locationSequence;
            if (sMockLocationSequence == null) {
                return null;
            }
            JSONObject paramsObject = new JSONObject(sMockLocationSequence).optJSONObject("params");
            if (paramsObject == null) {
                return null;
            }
            JSONArray locations = paramsObject.optJSONArray("locations");
            if (locations == null) {
                return null;
            }
            int length = locations.length();
            if (length == 0) {
                return null;
            }
            // Example with three locations: successive calls read indexes 0, 1, 2, 0 and so on.
            // The cursor advances only once a non-empty array is found, even when the chosen entry
            // is not an object and null is returned.
            queueObj = locations.optJSONObject(sequenceIndex % length);
            sequenceIndex++;
        } catch (JSONException e) {
            TraceLog.warn(TAG, "sMockLocationSequence parse error:" + e.toString());
        }
        return queueObj;
    }

    /**
     * Rewinds so the next session starts again from the first sequence point.
     */
    public void resetSequence() {
        sequenceIndex = 0;
    }
}
