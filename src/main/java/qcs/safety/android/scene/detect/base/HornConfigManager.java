/*
 * Holds the SDK's business configuration in memory, filled first from built-in defaults, then from
 * the Horn cache, then from Horn's network update. init runs once: it starts Horn and loads the
 * cached value, which is applied only if no network update has landed yet, and then the optional
 * listener is told. It then registers for updates with device and user parameters. Each accepted
 * payload is reported, parsed by Gson into Data, converted from raw maps into typed sections by
 * handleMaps, and swapped in whole, so getConfig readers see either the new config or the previous
 * one. In debug mode a test override from setOverrideConfig takes precedence until resetOverride.
 */
package qcs.safety.android.scene.detect.base;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.horn.Horn;
import com.meituan.qcs.logger.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import qcs.safety.android.scene.detect.base.report.CarrierReporter;

/**
 * Horn配置封装（默认值 + Horn更新 + 内存缓存）
 */
public class HornConfigManager {

    /**
     * One key serves cache access, registration and the debug switch, so all three address the
     * same config.
     */
    public static final String HORN_KEY = "qcs_safe_scene_detect_sdk";

    private static final String LOG_TAG = "[SSD]" + HornConfigManager.class.getSimpleName();
    /**
     * Shared parser; a Gson instance can be reused across threads.
     */
    private static final Gson GSON = new Gson();

    /** 表示HornConfigManager是否已被初始化 */
    private static volatile boolean initialized = false;

    /** 是否已从远程加载配置（联网成功） */
    private static volatile boolean remoteFetched = false;

    /** 是否是Debug版本 */
    private static volatile boolean debugMode = false;

    /** 供测试用 */
    private static AtomicReference<Data> overrideConfig = null;

    /**
     * The active configuration despite its name: it starts as an all-defaults Data and is replaced
     * by each applied cache or network payload.
     */
    private static AtomicReference<Data> defaultConfig = new AtomicReference<>(new Data());

    /**
     * HornConfigManager初始化； 可在应用初始化时调用一次；
     * @param context 上下文，最好是 ApplicationContext
     * @param env 环境参数
     * @param listener 初始化回调 比如用于“等待HornConfigManager完成初始化 再进行后续操作”，也可以为null
     */
    public static void init(@NonNull Context context,
                            @NonNull IHornEnv env,
                            @Nullable IHornInitListener listener) {
        // Later calls return here, so their listener is never told and their env is ignored.
        if (initialized) {
            return;
        }
        initialized = true;
        // Fixed at the first init; it gates both setOverrideConfig and the override in getConfig,
        // so an override set before init is dropped.
        debugMode = env.isDebug();

        // 初始化一次horn server
        Horn.init(context);
        // 设置是否开启horn的debug模式
        Horn.debug(context, HORN_KEY, env.isDebug());
        // 注册监听horn并获取数据
        loadCache(listener);
        // The cache is read before registering; remoteFetched then keeps a late cache result from
        // overwriting a network value that arrived first.
        registerHorn(env);
    }

    /**
     * 获取业务配置
     */
    public static Data getConfig() {
        // Read into a local once, so a concurrent resetOverride cannot null the field between the
        // check and get.
        AtomicReference<Data> data = overrideConfig;
        if (!debugMode || data == null) {
            data = defaultConfig;
        }
        return data.get();
    }

    /**
     * 设置调试临时配置（会覆盖本地和horn配置读取）
     */
    public static void setOverrideConfig(Data data) {
        // Ignored outside debug mode or for null; each call wraps the value in a new reference.
        if (debugMode && data != null) {
            overrideConfig = new AtomicReference<>(data);
        }
    }

    /**
     * 重置overrideConfig配置
     */
    public static void resetOverride() {
        // Works in any mode; getConfig then falls back to the active config.
        overrideConfig = null;
    }


    /**
     * 加载Horn缓存配置
     */
    private static void loadCache(@Nullable final IHornInitListener listener) {
        Horn.accessCache(HORN_KEY, (isChanged, s) -> {
            onCacheLoaded(listener, isChanged, s);
        });
    }

    /**
     * isChanged must be true and s non-empty for the cached value to apply; the listener is
     * notified whatever the outcome, once per cache callback.
     */
    private static void onCacheLoaded(final IHornInitListener listener, boolean isChanged, String s) {
        Logger.trace(LOG_TAG, "horn data from cache: enabled = " + isChanged + ", result = " + s);
        if (isChanged && !TextUtils.isEmpty(s) && !remoteFetched) {
            // 远端加载完毕的情况下，不覆盖内存配置
            applyConfig(s);
        }
        if (listener != null) {
            listener.onInit();
        }
    }

    /**
     * 注册Horn监听，在Horn 拉到最新配置的回调中更新内存配置
     */
    private static void registerHorn(@NonNull IHornEnv env) {
        // Each network result Horn delivers goes to onRemoteUpdate; the env parameters are built
        // once, here, at registration.
        Horn.register(HORN_KEY, (isChanged, s) -> {
            onRemoteUpdate(isChanged, s);
        }, buildEnvParams(env));
    }

    /**
     * 处理Horn网络返回的配置
     */
    private static void onRemoteUpdate(boolean success, String data) {
        Logger.trace(LOG_TAG, "horn data from network: enabled = " + success + ", result = " + data);
        // A failed fetch leaves both the current config and remoteFetched as they were.
        if (!success) {
            return;
        }
        // Set before applying, even if the payload then fails to parse, so cached data is never
        // applied afterwards.
        remoteFetched = true;
        applyConfig(data);
    }

    /**
     * 应用（内存） 配置
     */
    private static void applyConfig(@Nullable String data) {
        // Reporting comes first, so empty or malformed payloads are reported too.
        CarrierReporter.reportHorn(data);
        if (TextUtils.isEmpty(data)) {
            return;
        }
        Data config;
        try {
            // Gson returns null for whitespace-only input, which the null check below handles.
            config = GSON.fromJson(data, Data.class);
        } catch (JsonParseException e) {
            Logger.trace(LOG_TAG, "horn data parse failed: " + e.getMessage());
            return;
        }
        if (config == null) {
            return;
        }
        // Must run before the swap: Gson fills the raw maps, and this step builds the typed
        // sections that readers use.
        config.handleMaps();
        // Replaced as a whole, so a reader never sees a half-built config.
        defaultConfig.set(config);
    }

    @Keep
    public static class Data {
        /**
         * Raw sections as parsed from JSON; only handleMaps reads them.
         */
        @SerializedName("phoneCall")
        private Map<String, Object> phoneCall;
        @SerializedName("playPhone")
        private Map<String, Object> playPhone;
        @SerializedName("motion")
        private Map<String, Object> motion;
        @SerializedName("dataStorage")
        private Map<String, Object> dataStorage;
        @SerializedName("sensor")
        private Map<String, Object> sensor;
        @SerializedName("orderConfig")
        private Map<String, Object> orderConfig;

        @SerializedName("safeSceneDetectSwitch")
        public boolean safeSceneDetectSwitch = false; // 是否开启 安全场景数据采集功能
        @SerializedName("uploadFileSwitch")
        public boolean uploadFileSwitch = false;  // 是否开启上报原始文件
        /**
         * Typed sections start at defaults and are rebuilt by handleMaps, so a section missing
         * from the payload becomes a fresh default object, never null.
         */
        public Scene phoneCallScene = new Scene();  // 通话场景配置
        public Scene playPhoneScene = new Scene(); // 操作手机场景配置
        public Scene motionScene = new Scene();   // 车辆运动状态场景配置
        public Storage storage = new Storage(); // 存储配置
        public SensorSampling sensorSampling = new SensorSampling(); // 传感器采样频率配置
        public OrderStatusConfig orderStatusConfig = new OrderStatusConfig(); // 订单状态配置

        @NonNull
        @Override
        public String toString() {
            return "Data { " +
                    "safeSceneDetectSwitch:" + safeSceneDetectSwitch +
                    ", uploadFileSwitch: " + uploadFileSwitch +
                    ", phoneCall: " + (phoneCallScene == null ? "NULL" : phoneCallScene.toString()) +
                    ", playPhone: " + (playPhoneScene == null ? "NULL" : playPhoneScene.toString()) +
                    ", motion: " + (motionScene == null ? "NULL" : motionScene.toString()) +
                    ", storage: " + (storage == null ? "NULL" : storage.toString()) +
                    ", sensorSampling: " + (sensorSampling == null ? "NULL" : sensorSampling.toString()) +
                    "， orderStatusConfig: " + (orderStatusConfig == null ? "NULL" : orderStatusConfig.toString()) +
                    '}';
        }

        private void handleMaps() {
            phoneCallScene = Scene.fromMap(phoneCall);
            playPhoneScene = Scene.fromMap(playPhone);
            motionScene = Scene.fromMap(motion);
            storage = Storage.fromMap(dataStorage);
            sensorSampling = SensorSampling.fromMap(sensor);
            orderStatusConfig = OrderStatusConfig.fromMap(orderConfig);
        }

        /**
         * Gson parses JSON numbers inside Object maps as Double, so 12.7 becomes 12 through
         * intValue; a string such as "12" is not a Number and yields the default.
         */
        private static int objToInt(Object obj, int defaultValue) {
            if (obj == null || !(obj instanceof Number)) {
                return defaultValue;
            }
            return ((Number) obj).intValue();
        }

        /**
         * Only a real JSON boolean counts; the string "true" gives the default.
         */
        private static boolean objToBoolean(Object obj, boolean defaultValue) {
            if (obj == null || !(obj instanceof Boolean)) {
                return defaultValue;
            }
            return ((Boolean) obj);
        }

        public static class Scene {
            /**
             * sceneSwitch             : 场景检测开关
             * dataStorageSwitch       : 数据存储开关
             * eventThreshold          : 事件触发阀值
             */
            public boolean sceneSwitch = false;
            public boolean dataStorageSwitch = false;
            public int eventThreshold = -1;

            /**
             * An empty or missing map gives all defaults; otherwise each key falls back on its
             * own, e.g. {sceneSwitch:true} gives sceneSwitch true, dataStorageSwitch false and
             * eventThreshold -1.
             */
            private static Scene fromMap(Map<String, Object> data) {
                Scene model = new Scene();
                if (data == null || data.isEmpty()) {
                    return model;
                }
                model.sceneSwitch = objToBoolean(data.get("sceneSwitch"), false);
                model.dataStorageSwitch = objToBoolean(data.get("dataStorageSwitch"), false);
                model.eventThreshold = objToInt(data.get("eventThreshold"), -1);
                return model;
            }

            @Override
            public String toString() {
                return "Scene{" +
                        "sceneSwitch: " + sceneSwitch +
                        ", dataStorageSwitch: " + dataStorageSwitch +
                        ", eventThreshold: " + eventThreshold +
                        '}';
            }
        }

        public static class Storage {
            /**
             * flushThreshold : 文件刷新阈值（默认：1200）
             * outFileSize    : 外部存储总大小（默认：10）
             * expiredDays    : 数据文件保存期限（单位：天， 默认：7天）
             * maxFileSize    : 单个数据文件大小（默认：1800）
             */
            public int flushThreshold = 1200;
            public int outFileSize = 10;
            public int expiredDays = 7;
            public int maxFileSize = 1800;

            /**
             * The fallbacks repeat the field initializers, so a missing key and a missing section
             * give the same value.
             */
            private static Storage fromMap(Map<String, Object> data) {
                Storage model = new Storage();
                if (data == null || data.isEmpty()) {
                    return model;
                }
                model.flushThreshold = objToInt(data.get("flushThreshold"), 1200);
                model.outFileSize = objToInt(data.get("outFileSize"), 10);
                model.expiredDays = objToInt(data.get("expiredDays"), 7);
                model.maxFileSize = objToInt(data.get("maxFileSize"), 1800);
                return model;
            }

            @Override
            public String toString() {
                return "Storage{" +
                        "flushThreshold: " + flushThreshold +
                        ", outFileSize: " + outFileSize +
                        ", expiredDays: " + expiredDays +
                        ", maxFileSize: " + maxFileSize +
                        '}';
            }
        }

        public static class SensorSampling {
            /**
             * isFixFrequency : 是否使用统一采样间隔（默认：false）
             * accelerometer  : 加速度计的采样频率
             * gyro           : 陀螺仪(角速度)的采样频率
             * magnetic       : 地磁仪的采样频率
             */
            public boolean isFixFrequency = false;
            public int accelerometer = 20;
            public int gyro = 20;
            public int magnetic = 20;

            /**
             * Each key falls back on its own, so {gyro:50} gives gyro 50 with the other rates left
             * at 20 and isFixFrequency false.
             */
            private static SensorSampling fromMap(Map<String, Object> data) {
                SensorSampling model = new SensorSampling();
                if (data == null || data.isEmpty()) {
                    return model;
                }
                model.accelerometer = objToInt(data.get("accelerometer"), 20);
                model.gyro = objToInt(data.get("gyro"), 20);
                model.magnetic = objToInt(data.get("magnetic"), 20);
                model.isFixFrequency = objToBoolean(data.get("isFixFrequency"), false);
                return model;
            }

            @Override
            public String toString() {
                return "SensorSampling{" +
                        "isFixFrequency: " + isFixFrequency +
                        ", accelerometer: " + accelerometer +
                        ", gyro: " + gyro +
                        ", magnetic: " + magnetic +
                        '}';
            }
        }

        public static class OrderStatusConfig {
            /*
             * 订单状态控制配置
             */
            public int startStatus = 3;
            public int endStatus = 6;
            public int delayShutDown = 10;

            /**
             * As in the other sections, a missing or non-numeric key keeps its initializer value.
             */
            private static OrderStatusConfig fromMap(Map<String, Object> data) {
                OrderStatusConfig model = new OrderStatusConfig();
                if (data == null || data.isEmpty()) {
                    return model;
                }
                model.startStatus = objToInt(data.get("startStatus"), 3);
                model.endStatus = objToInt(data.get("endStatus"), 6);
                model.delayShutDown = objToInt(data.get("delayShutDown"), 10);
                return model;
            }

            @Override
            public String toString() {
                return "OrderStatusConfig{" +
                        "startStatus: " + startStatus +
                        ", endStatus: " + endStatus +
                        ", delayShutDown: " + delayShutDown +
                        '}';
            }
        }
    }

    /**
     * Horn请求所需的环境参数
     */
    public interface IHornEnv {
        /**
         * 城市ID
         */
        String cityId();
        /**
         * 用户ID
         */
        String userId();

        /**
         * 美团ID
         */
        String mtId();

        /**
         * 供应商类型
         */
        String vendor();

        /**
         * App类型
         */
        String appType();

        /**
         * App版本
         */
        String appVersion();

        /**
         * 渠道ID
         */
        String channel();

        /**
         * APK文件的哈希值
         */
        String apkHash();

        /**
         * Sent to Horn as device_id.
         */
        String deviceId();

        /**
         * 是否Debug版本
         */
        boolean isDebug();
    }

    /**
     * Signals that the cache has been checked, so getConfig then reflects a usable cached value
     * unless a network update came first.
     */
    public interface IHornInitListener {
        void onInit();
    }


    /**
     * 构建Horn参数信息列表；
     * 返回的Map中包含 动态和静态信息
     */
    private static Map<String, Object> buildEnvParams(@NonNull IHornEnv env) {
        // Build fields come from the device and the rest from env.
        Map<String, Object> reportParams = new HashMap<>();

        // Empty or null IDs are sent as "-1".
        reportParams.put("cityId", TextUtils.isEmpty(env.cityId()) ? "-1" : env.cityId());
        reportParams.put("userId", TextUtils.isEmpty(env.userId()) ? "-1" : env.userId());

        // These values are passed as returned, null included.
        reportParams.put("mtId", env.mtId());             //美团ID
        reportParams.put("vendor", env.vendor());         //供应商类型
        reportParams.put("appType", env.appType());       //App类型
        reportParams.put("appVersion", env.appVersion()); //App版本
        reportParams.put("channel", env.channel());       //渠道ID
        reportParams.put("apkHash", env.apkHash()); //apk hash

        reportParams.put("platformVersion", Build.VERSION.RELEASE);  //系统版本号
        reportParams.put("device_id", env.deviceId());         //设备号
        reportParams.put("device_model", Build.MODEL);        //设备类型，如MI2SC
        reportParams.put("brand", Build.BRAND);               //品牌名称，如xiaomi
        reportParams.put("company", Build.MANUFACTURER);      //归属厂商，如Xiaomi
        return reportParams;
    }
}
