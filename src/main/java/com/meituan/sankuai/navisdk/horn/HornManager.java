/*
 * Fetches remote configuration through the Horn library for several navigation feature keys and
 * hands each parsed result to the part of the SDK that uses it. For each key a registration method
 * first turns on Horn debug mode if the stored "hornTestEnv" flag is set. It then builds a shared
 * query-parameter map and, for some keys, applies the cached value at once before registering a
 * change callback. Parsed results go either into Navigator's cloud data or to services looked up
 * through CallManager (route guide, TBT engine, perf sampler, JS dynamic manager). init drives
 * every registration except the two TBT keys, which initTBTHorn registers separately.
 */
package com.meituan.sankuai.navisdk.horn;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.dynamic.JsDynamicManager;
import com.meituan.sankuai.navisdk.dynamic.model.DynamicHornModel;
import com.meituan.sankuai.navisdk.infrastructure.callcenter.CallManager;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;
import com.meituan.sankuai.navisdk.infrastructure.report.performance.NaviPerfSampleManager;
import com.meituan.sankuai.navisdk.init.InitManager;
import com.meituan.sankuai.navisdk.init.NaviInit;
import com.meituan.sankuai.navisdk.logic.BuildConfig;
import com.meituan.sankuai.navisdk.playback.PlaybackHornConfig;
import com.meituan.sankuai.navisdk.routeguide.IRouteGuideManager;
import com.meituan.sankuai.navisdk.setting.SettingStorage;
import com.meituan.sankuai.navisdk.tbt.interfaces.INaviTbt;
import com.meituan.sankuai.navisdk.utils.GsonUtil;
import com.meituan.sankuai.navisdk.utils.NaviLog;

import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class HornManager {
    public static final String MT_NAVI_BUSINESS = "mt_navi_business";

    public static final String MT_NAVI_TILE_CACHE = "mt_navi_tile_cache";

    /**
     * These two TBT key strings are also passed to INaviTbt.setHornConfig, which uses them to tell
     * apart the two configs it receives.
     */
    public static final String MT_NAVI_ENGINE_TBT = "mt_navi_engine_bm";

    public static final String MT_NAVI_ENGINE_TBT_BN = "mt_navi_engine_business";

    public static final String MT_NAVI_SO_HOTFIX = "mt_navi_so_hotfix";

    public static final String MT_NAVI_PERF = "mt_navi_perf";

    public static final String MT_NAVI_DYNAMIC = "mt_navi_dynamic";

    public static final String MT_NAVI_PLAYBACK = "mt_navi_playback";

    /**
     * Names of the query parameters that initQueryMapParams adds to every Horn registration.
     */
    private static final String PARAMS_APP_VERSION = "appversion";
    private static final String PARAMS_UUID = "uuid";
    private static final String PARAMS_PACKAGE_NAME = "packageName";
    private static final String PARAMS_NAVI_VERSION = "naviversion";

    /**
     * Service lookup used to reach InitManager, IRouteGuideManager, INaviTbt,
     * NaviPerfSampleManager and JsDynamicManager at the moment each config is parsed.
     */
    @NotNull
    private CallManager mCallManager;

    public HornManager(@NotNull CallManager callManager) {
        mCallManager = callManager;
    }


    /**
     * A null context returns before anything is registered, so no config is fetched or applied.
     */
    public void init(Context context) {
        if (context == null) {
            return;
        }
        // The flag must be stored before the registrations below, because each of them reads
        // "hornTestEnv" to decide on Horn debug mode. Only the value true is ever written here, so
        // a build with another TEST_TYPE keeps whatever value was stored earlier.
        if (BuildConfig.TEST_TYPE == 3) {
            SettingStorage.save("hornTestEnv", true);
        }
        initBusinessHorn(context);

        PlaybackHornConfig.init(context);

        initTileCacheHorn(context);

        initSoHotfixHorn(context);

        //枫叶性能采样horn初始化
        initPerfHorn(context);


        initDynamicHorn(context);

    }

    /**
     * The package name is always added. App version, uuid and navi version are added only when
     * both InitManager and its InfoProvider are available, and the map then travels with the
     * Horn.register call.
     */
    private void initQueryMapParams(Context context, HashMap<String, Object> params) {
        params.put(PARAMS_PACKAGE_NAME, context.getPackageName());


        InitManager initManager = mCallManager.get(InitManager.class);
        if (initManager != null) {
            InitManager.InfoProvider infoProvider = initManager.getInfoProvider();
            if (infoProvider != null) {
                params.put(PARAMS_APP_VERSION, infoProvider.getAppVersion());
                params.put(PARAMS_UUID, infoProvider.getUuid());
                params.put(PARAMS_NAVI_VERSION, infoProvider.getNaviVersion());
            }
        }
    }

    private void initBusinessHorn(Context context) {

        // NaviInit.getContext() is used here rather than the context argument.
        if (SettingStorage.get("hornTestEnv", false)) {
            Horn.debug(NaviInit.getContext(), MT_NAVI_BUSINESS, true);
        }

        //查询map的params参数
        HashMap<String, Object> params = new HashMap<>();

        initQueryMapParams(context, params);

        //先读取缓存
        String result = Horn.accessCache(MT_NAVI_BUSINESS);
        // The cache is parsed even when it is empty, because parseHornJson still syncs the
        // multi-path switch in that case. This gives the route guide a defined state before any
        // network result arrives.
        parseHornJson(result, "cache");
        if (NaviLog.ON()) {
            NaviLog.d("NAVI_HORN", "horn逻辑开关：cache-true result-" + result);
        }
        Horn.register(MT_NAVI_BUSINESS, new HornCallback() {
            @Override
            public void onChanged(boolean isSuccess, String result) {
                // Network updates that failed or came back empty are dropped, so the config
                // applied from the cache, or the class defaults, stays in effect.
                if (!isSuccess) return;
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                if (NaviLog.ON()) {
                    NaviLog.d("NAVI_HORN", "horn逻辑开关：cache-false result-" + result);
                }
                parseHornJson(result, "network");

            }
        }, params);
    }


    /**
     * An empty result only syncs the multi-path switch against the config already held. Otherwise
     * the JSON becomes a BusinessConfig and is stored in cloud data before the sync, so the sync
     * sees the new values. A null parse result returns without syncing, and any exception is
     * swallowed, leaving the previous config in place.
     */
    private void parseHornJson(String result, String source) {
        Statistic.param("parseHornJson", source + " result : " + result).key("horn_response");
        if (TextUtils.isEmpty(result)) {
            IRouteGuideManager routeGuideManager = mCallManager.get(IRouteGuideManager.class);
            routeGuideManager.syncMultiPathSwitch4Tbt();
            return;
        }
        try {
            BusinessConfig businessConfig = GsonUtil.fromJson(result, BusinessConfig.class);
            if (businessConfig == null) {
                return;
            }
            //更新horn
            Navigator.getInstance().getCommonData().getCloudData().setBusinessConfig(businessConfig);

            IRouteGuideManager routeGuideManager = mCallManager.get(IRouteGuideManager.class);
            routeGuideManager.syncMultiPathSwitch4Tbt();

        } catch (Exception e) {
        }
    }


    /**
     * No cache is read for this key, so tile-cache settings are applied only once a network
     * callback succeeds with a non-empty body that parses.
     */
    private void initTileCacheHorn(Context context) {

        if (SettingStorage.get("hornTestEnv", false)) {
            Horn.debug(NaviInit.getContext(), MT_NAVI_TILE_CACHE, true);
        }

        //查询map的params参数
        HashMap<String, Object> params = new HashMap<>();
        initQueryMapParams(context, params);
        Horn.register(MT_NAVI_TILE_CACHE, new HornCallback() {
            @Override
            public void onChanged(boolean enable, String result) {
                if (NaviLog.ON()) {
                    NaviLog.d("NAVI_HORN", "horn瓦片缓存开关：enable-" + enable + " result-" + result);
                }
                if (!enable) {
                    return;
                }
                if (TextUtils.isEmpty(result)) {

                    return;
                }
                try {
                    TileCacheConfig tileCacheConfig = GsonUtil.fromJson(result, TileCacheConfig.class);

                    if (tileCacheConfig == null) {
                        return;
                    }
                    Navigator.getInstance().getCommonData().getCloudData().setTileCacheConfig(tileCacheConfig);
                } catch (Exception e) {
                }

            }
        }, params);
    }

    /**
     * Public and not called from init, so TBT configs are fetched only when a caller invokes this.
     * Both cached values are passed with enable set to true even if they are null or empty. Later
     * callbacks forward enable and result as they are, with no filtering, so INaviTbt decides how
     * to treat failures and empty bodies.
     */
    public void initTBTHorn(Context context) {

        if (SettingStorage.get("hornTestEnv", false)) {
            Horn.debug(NaviInit.getContext(), MT_NAVI_ENGINE_TBT, true);
            Horn.debug(NaviInit.getContext(), MT_NAVI_ENGINE_TBT_BN, true);
        }

        String bmResult = null;
        String bnResult = null;
        //查询map的params参数
        HashMap<String, Object> params = new HashMap<>();
        initQueryMapParams(context, params);

        //先读取缓存
        bmResult = Horn.accessCache(MT_NAVI_ENGINE_TBT);

        bnResult = Horn.accessCache(MT_NAVI_ENGINE_TBT_BN);
        if (mCallManager != null) {
            mCallManager.get(INaviTbt.class).setHornConfig(MT_NAVI_ENGINE_TBT, true, bmResult);
            mCallManager.get(INaviTbt.class).setHornConfig(MT_NAVI_ENGINE_TBT_BN, true, bnResult);
        }

        if (NaviLog.ON()) {
            NaviLog.d("NAVI_HORN", "horn-TBT开关：cache-true bmresult-" + bmResult);
            NaviLog.d("NAVI_HORN", "horn-TBT开关：cache-true bnresult-" + bnResult);
        }

        // The same params map is reused for both TBT registrations.
        Horn.register(MT_NAVI_ENGINE_TBT, new HornCallback() {
            @Override
            public void onChanged(boolean enable, String result) {
                if (NaviLog.ON()) {
                    NaviLog.d("NAVI_HORN", "horn-TBT开关：cache-false enable-" + enable + " result-" + result);
                }
                if (mCallManager != null) {
                    mCallManager.get(INaviTbt.class).setHornConfig(MT_NAVI_ENGINE_TBT, enable, result);
                }
            }
        }, params);

        Horn.register(MT_NAVI_ENGINE_TBT_BN, new HornCallback() {
            @Override
            public void onChanged(boolean enable, String result) {
                if (NaviLog.ON()) {
                    NaviLog.d("NAVI_HORN", "horn-TBT开关：cache-false enable-" + enable + " result-" + result);
                }
                if (mCallManager != null) {
                    mCallManager.get(INaviTbt.class).setHornConfig(MT_NAVI_ENGINE_TBT_BN, enable, result);
                }
            }
        }, params);
    }


    /**
     * Unlike the business key, an empty cache is skipped here rather than parsed. The network
     * callback passes the success flag through, so failures are filtered inside
     * parseSoHotfixConfig.
     */
    private void initSoHotfixHorn(Context context) {

        if (SettingStorage.get("hornTestEnv", false)) {
            Horn.debug(NaviInit.getContext(), MT_NAVI_SO_HOTFIX, true);
        }

        //查询map的params参数
        HashMap<String, Object> params = new HashMap<>();
        initQueryMapParams(context, params);

        String result = Horn.accessCache(MT_NAVI_SO_HOTFIX);
        if (!TextUtils.isEmpty(result)) {
            parseSoHotfixConfig(true, result);
        }
        Horn.register(MT_NAVI_SO_HOTFIX, new HornCallback() {
            @Override
            public void onChanged(boolean isSuccess, String result) {
                parseSoHotfixConfig(isSuccess, result);
            }
        }, params);
    }

    /**
     * optBoolean returns false when "enable" is absent. So {"enable":true} stores true, while {}
     * or {"enable":"x"} stores false. A body that is not valid JSON throws inside the try, so only
     * a stack trace is printed and the stored value is unchanged.
     */
    private void parseSoHotfixConfig(boolean isSuccess, String result) {
        if (!isSuccess) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(result);
            boolean enable = jsonObject.optBoolean("enable");
            Navigator.getInstance().getCommonData().getCloudData().setSoHotfixEnable(enable);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like tile cache, this key has no cache read, so the perf sampler is set up only by a
     * successful network callback.
     */
    private void initPerfHorn(Context context) {


        if (SettingStorage.get("hornTestEnv", false)) {
            Horn.debug(NaviInit.getContext(), MT_NAVI_PERF, true);
        }

        //查询map的params参数
        HashMap<String, Object> params = new HashMap<>();
        initQueryMapParams(context, params);
        Horn.register(MT_NAVI_PERF, new HornCallback() {
            @Override
            public void onChanged(boolean isSuccess, String result) {
                parsePerfConfig(isSuccess, result);
            }
        }, params);
    }

    /**
     * Unlike the other parsers, there is no try/catch and no null check on the parsed config here.
     * The config goes to perfSampleManager.init exactly as GsonUtil.fromJson returns it, and init
     * is skipped only when the manager itself is not registered.
     */
    private void parsePerfConfig(boolean isSuccess, String result) {
        if (!isSuccess) {
            return;
        }

        NaviPerfSampleManager.PerformanceConfig performanceConfig = GsonUtil.fromJson(result, NaviPerfSampleManager.PerformanceConfig.class);
        NaviPerfSampleManager perfSampleManager = mCallManager.get(NaviPerfSampleManager.class);

        //初始化枫叶性能采样管理器
        if (perfSampleManager != null) {
            perfSampleManager.init(performanceConfig);
        }

    }


    /**
     * Same pattern as the so-hotfix key: a non-empty cached value is applied as a successful
     * result, then the callback handles updates.
     */
    private void initDynamicHorn(Context context) {

        if (SettingStorage.get("hornTestEnv", false)) {
            Horn.debug(NaviInit.getContext(), MT_NAVI_DYNAMIC, true);
        }

        //查询map的params参数
        HashMap<String, Object> params = new HashMap<>();
        initQueryMapParams(context, params);
        String result = Horn.accessCache(HornManager.MT_NAVI_DYNAMIC);
        if (!TextUtils.isEmpty(result)) {
            parseDynamicConfig(true, result);
        }
        Horn.register(HornManager.MT_NAVI_DYNAMIC, new HornCallback() {
            @Override
            public void onChanged(boolean isSuccess, String result) {
                parseDynamicConfig(isSuccess, result);
            }
        }, params);
    }

    /**
     * Catching Throwable keeps any error from JSON parsing or the preload out of the Horn
     * callback. Each successful result, whether from cache or network, replaces the model and then
     * starts a preload, so the preload runs with the model just set.
     */
    private void parseDynamicConfig(boolean isSuccess, String result) {
        if (!isSuccess) {
            return;
        }
        try {
            DynamicHornModel dynamicHornModel = GsonUtil.fromJson(result, DynamicHornModel.class);
            JsDynamicManager jsDynamicManager = mCallManager.get(JsDynamicManager.class);
            if (jsDynamicManager != null) {
                jsDynamicManager.setDynamicHornModel(dynamicHornModel);
                //预加载
                jsDynamicManager.perLoad();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Keep
    public static class BusinessConfig {
        public boolean mt_navi_multi_path = true;
        public boolean mt_navi_auto_level = true;//是否支持自动级别功能
        public boolean mt_navi_new_cross_image = true;
        public int mt_navi_camera_show_count_limit = 5;//摄像头展示的最多个数
        public float mt_navi_rotation_degree_per_second = 90f;//地图旋转速度
        public float mt_navi_rotation_degree_limit = 30f;//地图旋转范围
        public float mt_navi_rotation_return_degree_per_second = 10f;//地图还原的速度
        public float mt_navi_rotation_before_turn_return = 200.0f;//转向前多少米开始地图还原
        public float mt_navi_rotation_after_turn_return = 50.0f;//转向后多少米开始地图还原
        public boolean mt_navi_log_s3 = true;
        public boolean mt_navi_log_ocean = true;
        public boolean mt_navi_log_monitor = true;
        public boolean mt_navi_cross_closed_loop = true;
        public float mt_navi_manual_zoom_drive_max_level = 17;
        public float mt_navi_manual_zoom_drive_min_level = 13;
        public float mt_navi_manual_zoom_ride_max_level = 17;
        public float mt_navi_manual_zoom_ride_min_level = 13;
        public float mt_navi_auto_zoom_max_level = 17;
        public float mt_navi_auto_zoom_min_level = 13;
        public boolean mt_navi_tts_fuse = false;//是否允许tts多通道播放
        public boolean mt_navi_new_locate = true;//是否使用新的定位
        public Boolean mt_navi_new_locate_save = null;// 缓存返回结果
        public boolean mt_navi_auto_level_region = true;//依据区域判断
        public boolean mt_navi_fix_navi_page_recycle = true;
        public boolean mt_navi_fix_perf_route_bubble = true;
        public boolean mt_navi_top_guide_click_broadcast = true;
        public float mt_navi_small_electronic_eye_show_zoom_level = 13;//普通电子眼显示的zoomlevel
        public float mt_navi_electronic_eye_show_zoom_level = 12;//大电子眼显示的zoomlevel
        /**
         * This field has no initializer, so it is null whenever the response has no such key.
         */
        public List<NaviArrowLengthInfo> mt_navi_route_arrow_length;//箭头规则
        public boolean mt_navi_overview_remain = true;// 添加是否支持全览时剩余时间
        public float mt_navi_multi_route_show_zoom_level = 7;
        public float mt_navi_route_bubble_point_distance = 10;// 泡泡最小间距约束
        public float mt_navi_auto_level_screen_area_percent = 0.5f;// 屏幕可视区域
        public boolean mt_navi_auto_level_screen_area_monitor_enable = true;// 屏幕可视区域监控
        public float mt_navi_auto_level_guide_point_around_margin = 50;// 关键点四周边界
        public float mt_navi_auto_level_guide_point_top_extra_margin = 20;// 顶部加入额外边界
        public boolean mt_navi_switch_exit_overview_animate_fix = true;
        public boolean mt_navi_switch_traffic_bar_update_on_set_data_fix = true;
        public boolean mt_navi_switch_suggest_missing_loc_match_fix = true;
        public String mt_navi_default_style = "sankuai://tile/style?id=bootstrap_daohang1";//地图样式
        public String mt_navi_night_style = "sankuai://tile/style?id=bootstrap_daohang2";
        public String mt_navi_riding_walking_style = "sankuai://tile/style?id=bootstrap_daohang1";
        public String mt_navi_night_vector_background_style = "sankuai://tile/style?id=road-cross-base-map-night.json";//地图样式
        public String mt_navi_default_vector_background_style = "sankuai://tile/style?id=road-cross-base-map.json";
        public String mt_navi_night_vector_road_style = "sankuai://tile/style?id=daohang_roadCross3_night.json";
        public String mt_navi_default_vector_road_style = "sankuai://tile/style?id=daohang_roadCross3.json";
        public boolean mt_navi_map_env_stage = false;


        /**
         * The answer is worked out once and cached in mt_navi_new_locate_save. It is true only if
         * the Horn flag is true and the info provider reports new locate. If the provider is null
         * on the first call, false is cached for the rest of this object's life. A fresh
         * BusinessConfig from a later update starts uncached unless its JSON sets the save field.
         */
        public boolean isNewLocate() {
            if (mt_navi_new_locate_save != null) {
                return mt_navi_new_locate_save;
            }
            boolean result = false;
            if (mt_navi_new_locate && Navigator.getInstance().getInfoProvider() != null) {
                result = Navigator.getInstance().getInfoProvider().isNewLocate();
            }
            mt_navi_new_locate_save = result;
            return result;
        }
    }


    @Keep
    public static class TileCacheConfig {
        public boolean enable = false;
        public float ratio = 1;
    }
}
