/*
 * Holds the module's runtime settings, read through the Horn library under one key and parsed from
 * JSON into a Data object. init acts only once: it enables Horn, reads the cached value, then
 * registers for fresh values with device parameters. Both paths end in applyConfig, which replaces
 * the whole Data held in an AtomicReference. The volatile networkLoaded flag stops a later cached
 * result from replacing a registered one. Callers may use getData at any time and get the built-in
 * defaults until a value arrives.
 */
package com.meituan.qcs.r.module.meishi.base.horn;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.horn.Horn;
import com.meituan.qcs.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class HornConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The same key is used for the debug switch, the cache read and the registration.
     */
    public static final String HORN_KEY = "qcs_meishi_dvr";
    private static final Gson GSON = new Gson();
    /**
     * Starts with a default Data so getData has values before any config arrives; updates swap in
     * a new object instead of changing fields in place.
     */
    private static AtomicReference<Data> cachedData = new AtomicReference<>(new Data());
    /**
     * Set on the first init call; every later init returns without touching Horn.
     */
    private static volatile boolean initialized = false;
    /**
     * Becomes true on the first enabled registered result, even an empty one, and from then on
     * cached results are skipped.
     */
    private static volatile boolean networkLoaded = false;
    private static final String TAG = ("ms_task::" + HornConfig.class.getSimpleName());

    /**
     * Supplies the identifiers sent with the registration and the flag passed to Horn.debug; these
     * are read during init.
     */
    public interface DeviceInfoProvider {
        String getDeviceId();

        String getMtId();

        String getRegisterCityId();

        String getVendor();

        boolean isDebugMode();
    }

    /**
     * Invoked from the cache path after the cached value has been handled, whether or not it was
     * applied; it does not wait for a registered result.
     */
    public interface LoadCallback {
        void onLoaded();
    }

    @Keep
    public static class Data {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("connectRetryInterval")
        public int connectRetryInterval = 5000;
        @SerializedName("connectTimeout")
        public int connectTimeout = 30000;
        @SerializedName("firstCameraStreamFailureCount")
        public int firstCameraStreamFailureCount = 3;
        @SerializedName("firstHeartTimeout")
        public int firstHeartTimeout = 10000;
        @SerializedName("heartInterval")
        public int heartInterval = 5000;
        @SerializedName("heartTimeout")
        public int heartTimeout = 40000;
        @SerializedName("hotpotCheckTimeout")
        public int hotpotCheckTimeout = 10000;
        @SerializedName("isDowngrade")
        public boolean isDowngrade = false;
        @SerializedName("manualConnectInterval")
        public int manualConnectInterval = 1000;
        @SerializedName("manualConnectTimeout")
        public int manualConnectTimeout = 5000;
    }

    /**
     * Horn must be initialized and its debug flag set before the cache read and the registration
     * that use the key. A second call with other arguments is ignored, including its callback.
     */
    public static void init(@NonNull Context context, @NonNull DeviceInfoProvider deviceInfoProvider, @Nullable LoadCallback loadCallback) {
        Object[] objArr = {context, deviceInfoProvider, loadCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "77f4de86065b857739eaf8c199958ba8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "77f4de86065b857739eaf8c199958ba8");
        } else if (!initialized) {
            initialized = true;
            Horn.init(context);
            Horn.debug(context, HORN_KEY, deviceInfoProvider.isDebugMode());
            loadCachedConfig(loadCallback);
            registerHornListener(deviceInfoProvider);
        }
    }

    /**
     * Returns the current snapshot; callers should read it again rather than hold it, since each
     * update replaces the object.
     */
    public static Data getData() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "49def291a75ccb46069236cfddb10ba8", 4611686018427387904L)) {
            return (Data) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "49def291a75ccb46069236cfddb10ba8");
        }
        return cachedData.get();
    }

    /**
     * Hands the cached value for the key to onCacheLoaded together with the caller's callback.
     */
    private static void loadCachedConfig(@Nullable LoadCallback callback) {
        Object[] objArr = {callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5fac15aa6ce543e7257f7a62a742bc7f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5fac15aa6ce543e7257f7a62a742bc7f");
        } else {
            Horn.accessCache(HORN_KEY, (isEnable, result) -> onCacheLoaded(callback, isEnable, result));
        }
    }

    private static void onCacheLoaded(LoadCallback callback, boolean isEnable, String result) {
        Object[] objArr = {callback, new Byte(isEnable ? (byte) 1 : 0), result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "656442a2877e9a00422733793cd0a800", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "656442a2877e9a00422733793cd0a800");
            return;
        }
        Logger.trace(TAG, "horn data from cache: enabled = " + isEnable + ", result = " + result);
        // Cached data must not override data already received from the network
        if (isEnable && !TextUtils.isEmpty(result) && !networkLoaded) {
            applyConfig(result);
        }
        // The callback fires even when the cached value was disabled, empty or skipped, so it
        // signals that the cache step finished, not that new data arrived.
        if (callback != null) {
            callback.onLoaded();
        }
    }

    private static void registerHornListener(@NonNull DeviceInfoProvider deviceInfoProvider) {
        Object[] objArr = {deviceInfoProvider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "98a620d5e84b2859c07b041bece65df7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "98a620d5e84b2859c07b041bece65df7");
        } else {
            // Each value Horn delivers for the key is routed to onNetworkLoaded; the parameter map
            // is built once here.
            Horn.register(HORN_KEY, (isEnable, result) -> onNetworkLoaded(isEnable, result), buildHornParams(deviceInfoProvider));
        }
    }

    private static void onNetworkLoaded(boolean isEnable, String result) {
        Object[] objArr = {new Byte(isEnable ? (byte) 1 : 0), result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ee5c708736c9ddf533e94f5dd5386bfa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ee5c708736c9ddf533e94f5dd5386bfa");
            return;
        }
        Logger.trace(TAG, "horn data from network: enabled = " + isEnable + ", result = " + result);
        // A disabled result changes nothing and leaves the flag false, so a cached value arriving
        // later may still apply.
        if (isEnable) {
            networkLoaded = true;
            applyConfig(result);
        }
    }

    /**
     * Null or empty text keeps the current Data; otherwise the parsed object replaces it whole, so
     * {"heartInterval":3000} yields heartInterval 3000 with every other field at its default, not
     * its previous value. Malformed JSON makes Gson throw before set, leaving the old Data in
     * place.
     */
    private static void applyConfig(@Nullable String result) {
        Object[] objArr = {result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6f0227b41eb3642cacd0e947ffb8d68c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6f0227b41eb3642cacd0e947ffb8d68c");
        } else if (!TextUtils.isEmpty(result)) {
            cachedData.set(GSON.fromJson(result, Data.class));
        }
    }

    /**
     * Builds the parameter map sent with the registration from the provider's identifiers plus the
     * OS release, model, brand and manufacturer reported by android.os.Build.
     */
    private static Map<String, Object> buildHornParams(@NonNull DeviceInfoProvider deviceInfoProvider) {
        Object[] objArr = {deviceInfoProvider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "56421573234fc68603b05b9807d1060b", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "56421573234fc68603b05b9807d1060b");
        }
        Map<String, Object> params = new HashMap<>();
        // An empty or null city id is sent as "-1"; the other provider values go in as returned,
        // null included.
        params.put("registerCityId", TextUtils.isEmpty(deviceInfoProvider.getRegisterCityId()) ? "-1" : deviceInfoProvider.getRegisterCityId());
        params.put("mtId", deviceInfoProvider.getMtId());
        params.put("vendor", deviceInfoProvider.getVendor());
        params.put("platformVersion", Build.VERSION.RELEASE);
        params.put("device_id", deviceInfoProvider.getDeviceId());
        params.put("device_model", Build.MODEL);
        params.put("brand", Build.BRAND);
        params.put("company", Build.MANUFACTURER);
        return params;
    }
}
