/*
 * Stores the host app's identity in an InfoProvider and runs the SDK's one-time startup. init is
 * guarded by hasInit, so only the first call does any work. That call stores the context, starts
 * logging, resolves the uuid and fills the shared CommonData editor. It then initializes each
 * subsystem fetched from the CallManager in a fixed order and finishes with an init-count report.
 * initBaseInfo can supply the provider earlier, and a non-null provider passed to init replaces
 * it. getUuid prefers the provider's uuid and falls back to the device uuid; its callback form
 * asks the UUID service when both are empty.
 */
package com.meituan.sankuai.navisdk.init;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.networklog.d;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.api.inside.adapter.CommonData;
import com.meituan.sankuai.navisdk.api.inside.model.NaviGlobalSettings;
import com.meituan.sankuai.navisdk.horn.HornManager;
import com.meituan.sankuai.navisdk.infrastructure.ICommonCallback;
import com.meituan.sankuai.navisdk.infrastructure.NaviSharkPushUtils;
import com.meituan.sankuai.navisdk.infrastructure.callcenter.CallManager;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;
import com.meituan.sankuai.navisdk.infrastructure.report.NaviRaptor;
import com.meituan.sankuai.navisdk.infrastructure.report.RaptorHelper;
import com.meituan.sankuai.navisdk.location.ILocationManager;
import com.meituan.sankuai.navisdk.log.LogManager;
import com.meituan.sankuai.navisdk.playback.INavigatorPlayback;
import com.meituan.sankuai.navisdk.routeguide.IRouteGuideManager;
import com.meituan.sankuai.navisdk.routeplan.IRoutePlanManager;
import com.meituan.sankuai.navisdk.setting.SettingStorage;
import com.meituan.sankuai.navisdk.tbt.interfaces.INaviTbt;
import com.meituan.sankuai.navisdk.tbt.model.constant.NaviRouteMode;
import com.meituan.sankuai.navisdk.tts.TtsManager;
import com.meituan.sankuai.navisdk.utils.DeviceInfoUtil;
import com.meituan.sankuai.navisdk.utils.EnvUtils;
import com.meituan.uuid.GetUUID;
import com.meituan.uuid.UUIDListener;
import com.sankuai.meituan.mapsdk.maps.MapsInitializer;
import com.sankuai.meituan.mapsdk.maps.model.MTMapEnv;

import dianping.com.nvlinker.NVLinker;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 此类用于初始化比较底层的sdk
 *
 */

public class InitManager {

    /**
     * Set by init or setContext and used by the uuid lookups, logging, map and TTS setup below; it
     * is an instance field despite its prefix.
     */
    private Context sContext;
    private InfoProvider mInfoProvider;
    private CallManager mCallManager;

    /**
     * Becomes true only when initBaseInfo receives a non-null provider; no shown code sets it back
     * to false.
     */
    private boolean hasInitBase = false;
    /**
     * Set before any init step runs, so if a step throws, later init calls still return early
     * without retrying.
     */
    private boolean hasInit = false;

    /**
     * Mutable holder for the host's identity. Strings default to empty, the flow source defaults
     * to "default", new-locate defaults to true and cloud-test defaults to false.
     */
    public static class InfoProvider {
        private String mNaviVersion = "2.12.100.1.15";
        private String mBizId = "";
        private String mUserId = "";
        private String mAppVersion = "";
        private String mAppInfo = "";
        private long mAppVersionCode;
        private int mAppId;
        private String mFlowSource = "default";

        private boolean mIsCloudTest = false; //是否是云控测试

        /**
         * 是否新定位
         */
        private boolean mIsNewLocate = true;

        /**
         * May arrive null or empty from the constructor; initUuid then fills it in later from the
         * UUID service callback.
         */
        private String mUuid;

        public String getUuid() {
            return mUuid;
        }

        public InfoProvider(String uuid) {
            mUuid = uuid;
        }


        public String getNaviVersion() {
            return mNaviVersion;
        }

        public int getAppId() {
            return mAppId;
        }

        public void setAppId(int appId) {
            mAppId = appId;
        }

        public String getBizId() {
            return mBizId;
        }

        public void setBizId(String bizId) {
            mBizId = bizId;
        }

        public String getUserId() {
            return mUserId;
        }

        public void setUserId(String userId) {
            mUserId = userId;
        }

        public String getAppVersion() {
            return mAppVersion;
        }

        public void setAppVersion(String appVersion) {
            mAppVersion = appVersion;
        }

        public long getAppVersionCode() {
            return mAppVersionCode;
        }

        public void setAppVersionCode(long versionCode) {
            mAppVersionCode = versionCode;
        }


        public String getAppInfo() {
            return mAppInfo;
        }

        public void setAppInfo(String appInfo) {
            mAppInfo = appInfo;
        }

        public String getFlowSource() {
            return mFlowSource;
        }

        public void setFlowSource(String flowSource) {
            mFlowSource = flowSource;
        }

        public boolean isCloudTest() {
            return mIsCloudTest;
        }

        public void setIsCloudTest(boolean isCloudTest) {
            mIsCloudTest = isCloudTest;
        }

        public void setUuid(String uuid) {
            mUuid = uuid;
        }

        public boolean isNewLocate() {
            return mIsNewLocate;
        }

        public void setIsNewLocate(boolean isNewLocate) {
            this.mIsNewLocate = isNewLocate;
        }
    }


    /**
     * Replaces the provider even when the argument is null, but only a non-null provider marks
     * base info as initialized.
     */
    public void initBaseInfo(InfoProvider infoProvider) {
        if (infoProvider != null) {
            hasInitBase = true;
        }
        mInfoProvider = infoProvider;
    }


    public void init(Context context, InfoProvider infoProvider, CallManager callManager,
                     @NotNull NaviGlobalSettings naviGlobalSettings) {
        if (hasInit) {
            return;
        }
        hasInit = true;
        sContext = context;
        // Also publishes the context through NaviInit's static field for callers that have no
        // manager instance.
        NaviInit.setContext(context);
        LogManager.getInstance().init(context);
        LogManager.getInstance().start();
        mCallManager = callManager;
        // A null provider here keeps whatever initBaseInfo stored earlier.
        if (infoProvider != null) {
            mInfoProvider = infoProvider;
        }
        initUuid();

        // If no editor is registered, the context, global settings and map-app flags are all left
        // unset.
        CommonData.CommonDataEditor commonDataEditor = mCallManager.get(CommonData.CommonDataEditor.class);

        if (commonDataEditor != null) {
            commonDataEditor.setApplicationContext(context);
            commonDataEditor.setNaviGlobalSettings(naviGlobalSettings);

            if (mInfoProvider != null) {
                // For example, appId 396 gives isMapApp true and therefore openSDK false. Any
                // other appId gives openSDK true outside the demo and false inside it.
                commonDataEditor.setIsMapApp(mInfoProvider.getAppId() == 396);
                // Reads isMapApp back from the editor's CommonData, so it relies on the line above
                // having just written it.
                commonDataEditor.setOpenSDK(!commonDataEditor.getCommonData().isMapApp() && !EnvUtils.isRunInDemo());
            }

        }
        // initLogan, initRaptor, initMap and initTTS all read the provider's app id without a null
        // check, so a provider must be present by this point.
        initLogan();
        mCallManager.get(HornManager.class).init(context);
        initSharkPush(sContext);
        initRaptor(context);
        initMap();
        // The TBT engine is initialized before its Horn config, the multipath sync and
        // initBroadCastMode, all of which act on the TBT component.
        mCallManager.get(INaviTbt.class).init();
        mCallManager.get(HornManager.class).initTBTHorn(context);
        mCallManager.get(IRouteGuideManager.class).syncMultiPathSwitch4Tbt();
        mCallManager.get(ILocationManager.class).init();
        // 设置已保存的播报模式
        initBroadCastMode();

        // When the settings skip TTS here, the public initTTS can still be called later.
        if (naviGlobalSettings.isInitTts()) {
            initTTS();
        }


        mCallManager.get(IRoutePlanManager.class).init();
        mCallManager.get(INavigatorPlayback.class).init(mCallManager);

        // Reached only if every earlier step returns normally, so the count reflects completed
        // inits.
        raptorInit();
    }

    //初始化uuid
    private void initUuid() {
        // With a stored uuid the status is reported at once. Otherwise the UUID service is asked,
        // and its callback stores the result in the provider before reporting.
        String uuid = mInfoProvider == null ? null : mInfoProvider.getUuid();
        if (TextUtils.isEmpty(uuid)) {
            GetUUID.getInstance().getUUID(sContext, new UUIDListener() {
                @Override
                public void notify(Context context, String uuid) {
                    if (mInfoProvider != null) {
                        mInfoProvider.setUuid(uuid);
                    }
                    raptorTbtUuidStatus();
                }
            });
        } else {
            raptorTbtUuidStatus();
        }
    }

    //上报uuid状态
    private void raptorTbtUuidStatus() {
        String uuid = mInfoProvider == null ? null : mInfoProvider.getUuid();
        // Tag "0" means a non-empty uuid was found and "1" means it is null or empty.
        String statusCode = "0";
        if (TextUtils.isEmpty(uuid)) {
            statusCode = "1";
        }

        Map<String, String> tags = new HashMap<>();
        tags.put("statusCode", statusCode);
        NaviRaptor.getInstance().reportCustom("mt_navi_uuid_init_status", tags, "");
    }

    /**
     * 优先返回已有的uuid，否则返回设备uuid
     *
     * @return uuid
     */
    public String getUuid() {
        // A stored non-empty provider uuid wins; otherwise the device uuid is read from the
        // current context on every call.
        String uuid = mInfoProvider == null ? null : mInfoProvider.getUuid();
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        } else {
            return DeviceInfoUtil.getUUID(sContext);
        }
    }

    /**
     * A null callback is ignored. The callback runs synchronously when getUuid already has a
     * value; otherwise it runs from the UUID service listener. The result is not written back to
     * the provider.
     */
    public void getUuid(final ICommonCallback<String, Void> runnable) {
        if (runnable == null) {
            return;
        }
        String id = getUuid();
        if (!TextUtils.isEmpty(id)) {
            runnable.run(id);
            return;
        }

        // Logged before the asynchronous request so the number of fallbacks can be compared with
        // the result reports.
        RaptorHelper.report("mt_navi_uuid_async_get", "");
        GetUUID.getInstance().getUUID(sContext, new UUIDListener() {
            @Override
            public void notify(Context context, String uuid) {
                // The uuid may be empty here; the callback still receives it, and the result
                // report is then tagged "1".
                runnable.run(uuid);
                raptorUuidAsyncGetResult(!TextUtils.isEmpty(uuid));
            }
        });
    }

    private void raptorUuidAsyncGetResult(boolean isSuccess) {
        Map<String, String> tags = new HashMap<>();
        tags.put("statusCode", String.valueOf(isSuccess ? 0 : 1));
        NaviRaptor.getInstance().reportCustom("mt_navi_uuid_async_get_result", tags, "");
    }

    private void initBroadCastMode() {
        // Used when nothing has been saved yet for the current route mode.
        int defaultValue = 2;
        // The key is "NAVI_VOICE_MODE" followed by the route mode's text, so each route mode keeps
        // its own saved broadcast mode.
        String bcastMode = "NAVI_VOICE_MODE"
                + NaviRouteMode.getText(Navigator.getInstance().getNaviRouteMode());
        int broadcastMode = SettingStorage.getInteger(bcastMode, defaultValue);
        INaviTbt naviTbt = mCallManager.get(INaviTbt.class);
        if(naviTbt != null) {
            naviTbt.setBroadcastMode(broadcastMode);
        }
    }

    public void initLogan() {
        // Called before initLuban and the call below.
        d.c(true);

        initLuban(sContext, mInfoProvider);
        d.a(sContext,
                mInfoProvider.getAppId(), "", mInfoProvider.mAppVersion, new NVLinker.ILikner() {
                    @Override
                    public String getUnionID() {
                        // Reads the field on each call, so a uuid filled in later by the initUuid
                        // callback is picked up.
                        return mInfoProvider.mUuid;
                    }

                    @Override
                    public String getCityID() {
                        return null;
                    }
                });

        Statistic.item().key("init_manager_logan_init");
    }

    /**
     * Registers NVLinker with the provider's app id and version and the fixed channel
     * "app_channel"; its union id is always the device uuid, not the provider's.
     */
    private void initLuban(Context context, InfoProvider infoProvider) {
        NVLinker.init(context, infoProvider.getAppId(), "app_channel",
                infoProvider.getAppVersion(), new NVLinker.ILikner() {
                    @Override
                    public String getUnionID() {
                        return DeviceInfoUtil.getUUID(context.getApplicationContext());
                    }

                    @Override
                    public String getCityID() {
                        return null;
                    }
                });
    }

    private void initMap() {
        // 初始化地图SDK
        if (Navigator.getInstance().getCommonData().getCloudData().getBusinessConfig().mt_navi_map_env_stage
                || SettingStorage.get("debugMapStage", false)) {
            MapsInitializer.setMTMapEnv(MTMapEnv.STAGE);
        }
        // Passes the device uuid, not the provider uuid, along with the provider's app id.
        MapsInitializer.initMapSDK(sContext, 3, mInfoProvider.getAppId(),
                DeviceInfoUtil.getUUID(sContext), null);
    }

    public void initTTS() {
        // ttsengine初始化
        mCallManager.get(TtsManager.class).initTts(sContext, mInfoProvider.getAppId());
    }


    private void initRaptor(Context context) {
        // Passes this manager so NaviRaptor can reach the manager's context and provider.
        NaviRaptor.getInstance().init(context, mInfoProvider.getAppId(), this);
    }

    private void initSharkPush(Context context) {
        NaviSharkPushUtils.getInstance().init(context);
    }

    public Context getContext() {
        return sContext;
    }

    public InfoProvider getInfoProvider() {
        return mInfoProvider;
    }

    public boolean hasInitBase() {
        return hasInitBase;
    }

    public boolean hasInit() {
        return hasInit;
    }

    /**
     * Replaces the context used by later uuid and setup calls, but does not update NaviInit's
     * static copy.
     */
    public void setContext(Context context) {
        sContext = context;
    }

    /**
     * 上报导航初始化次数
     */
    private void raptorInit() {
        NaviRaptor.getInstance().reportCustom("mt_navi_init_count");
    }
}
