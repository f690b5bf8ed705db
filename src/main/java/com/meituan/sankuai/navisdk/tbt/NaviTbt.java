/*
 * Wraps the shared native navigation engine behind the INaviTbt interface. init builds a
 * NaviConfig from stored settings and cloud data, obtains the NativeNaviEngine singleton,
 * registers location and dynamic-script observers, and binds LocateController to the engine. Most
 * public methods then forward to the engine held in tbt after a null check, which records a
 * monitor event and returns a fixed fallback such as -1, 0, an empty string, null or false. init
 * must therefore run before forwarding does anything, and once destroy clears tbt the methods fall
 * back again. Services such as InitManager and JsDynamicManager are looked up through the shared
 * CallManager each time they are used.
 */
package com.meituan.sankuai.navisdk.tbt;

import android.text.TextUtils;

import com.meituan.android.common.pos.LocateController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.map.navi.naviengine.LocationObserver;
import com.meituan.sankuai.map.navi.naviengine.NativeNaviEngine;
import com.meituan.sankuai.map.navi.naviengine.NaviConfig;
import com.meituan.sankuai.map.navi.naviengine.NaviEngine;
import com.meituan.sankuai.map.navi.naviengine.NaviLocationObserver;
import com.meituan.sankuai.map.navi.naviengine.PvaLocationObserver;
import com.meituan.sankuai.map.navi.naviengine.dynamic.DynamicBundle;
import com.meituan.sankuai.map.navi.naviengine.dynamic.NaviDynamicObserver;
import com.meituan.sankuai.map.navi.naviengine.log.Logger;
import com.meituan.sankuai.map.navi.naviengine.model.CarInfo;
import com.meituan.sankuai.map.navi.naviengine.model.LocationInfo;
import com.meituan.sankuai.map.navi.naviengine.model.NaviPath;
import com.meituan.sankuai.map.navi.naviengine.model.NaviPoint;
import com.meituan.sankuai.map.navi.naviengine.model.PathTrafficInfo;
import com.meituan.sankuai.map.navi.naviengine.model.SoundInfo;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.api.inside.interfaces.ICommonData;
import com.meituan.sankuai.navisdk.api.inside.model.BikeInfo;
import com.meituan.sankuai.navisdk.api.inside.model.NaviLocation;
import com.meituan.sankuai.navisdk.dynamic.JsDynamicManager;
import com.meituan.sankuai.navisdk.dynamic.model.DynamicJsModel;
import com.meituan.sankuai.navisdk.infrastructure.ICommonCallback;
import com.meituan.sankuai.navisdk.infrastructure.callcenter.CallManager;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.ErrorStatistic;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;
import com.meituan.sankuai.navisdk.infrastructure.report.NaviRaptor;
import com.meituan.sankuai.navisdk.init.InitManager;
import com.meituan.sankuai.navisdk.init.NaviInit;
import com.meituan.sankuai.navisdk.setting.SettingStorage;
import com.meituan.sankuai.navisdk.tbt.interfaces.INaviTbt;
import com.meituan.sankuai.navisdk.tbt.model.constant.NaviRouteMode;
import com.meituan.sankuai.navisdk.utils.ConvertUtils;
import com.meituan.sankuai.navisdk.utils.NaviLog;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps one engine reference from init until destroy. getNaviEngine hands out that same reference,
 * so calls made through it skip the null checks and statistics that the methods of this class add.
 */
public class NaviTbt implements INaviTbt {
    /**
     * Static hook read by every PatchProxy.isSupport call in this class. Each anonymous class
     * below declares its own field with this name, which shadows this one inside that class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared service lookup, also given to NaviCallback. init, getUuid, getUserId, updateUuid and
     * the dynamic observer all resolve their collaborators through it when they run, not once at
     * construction.
     */
    @NotNull
    private CallManager mCallManager;
    /**
     * Created once in the constructor from the same CallManager and handed to the engine in init
     * as its callback.
     */
    @NotNull
    private NaviCallback mNaviCallback;

    /**
     * Null until init runs, and set back to null by a successful destroy. Every forwarding method
     * tests it before calling into the engine.
     */
    private NaviEngine tbt;

    /**
     * Assigned in init only after the engine is initialised and the location observers are
     * registered. Observer callbacks that arrive before the assignment find it null and drop their
     * data.
     */
    @NotNull
    private LocateController mLocateController;

    /**
     * Only stores the manager and builds the callback. No engine work happens until init is
     * called.
     */
    public NaviTbt(@NotNull CallManager manager) {
        // When PatchProxy reports support for this call, the arguments go to accessDispatch and
        // the body below is skipped. Almost every method and callback in this class opens with the
        // same guard.
        if (PatchProxy.isSupport(new Object[]{manager}, this, changeQuickRedirect, false, "bc7cbd46732c18b5c28c77515b7d63b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{manager}, this, changeQuickRedirect, false, "bc7cbd46732c18b5c28c77515b7d63b8");
            return;
        }
        mCallManager = manager;
        mNaviCallback = new NaviCallback(mCallManager);
    }

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "35853fd061bca0a207c4a3af918c9d7b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "35853fd061bca0a207c4a3af918c9d7b");
            return;
        }
        // The config is filled before tbt.init so that the engine starts with the uuid, the
        // environment flags and the hotfix flag already in place. The uuid may still be null or
        // empty at this point; that case is handled after init.
        final NaviConfig config = new NaviConfig();
        // Fixed speed value; no setting or cloud flag changes it.
        config.setTtsSpeed(5.344);
        config.setUserUuid(getUuid());
        // Both environment flags fall back to false when SettingStorage holds no value for their
        // keys.
        config.setEnableTestEnv(SettingStorage.get("tbt_test_env", false));
        config.setEnableDynLocalEnv(SettingStorage.get("navi_local_js", false));
        ICommonData commonData = mCallManager.get(ICommonData.class);
        // Without ICommonData the hotfix flag is never set and keeps NaviConfig's own default. No
        // monitor event is recorded for this case.
        if (commonData != null) {
            config.setSoHotfixEnable(commonData.getCloudData().isSoHotfixEnable());
        }

        // The logger definition is installed before the engine is obtained and initialised, so it
        // is already in place for the whole init sequence.
        Logger.setLoggerDefinition(new TbtLogger());
        // getInstance returns a shared engine. destroy later clears only this class's reference to
        // it.
        tbt = NativeNaviEngine.getInstance();

        // Passes two engine requests on to LocateController. Both methods test mLocateController
        // for null, because it is still null during tbt.init and until the assignment further
        // down.
        NaviLocationObserver naviLocationObserver = new NaviLocationObserver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void setIsUseExtraGPSData(boolean isUse) {
                if (PatchProxy.isSupport(new Object[]{new Byte(isUse ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f4b89dcb13956f20ba9f4d1383e6d783", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(isUse ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f4b89dcb13956f20ba9f4d1383e6d783");
                    return;
                }
                if (mLocateController != null) {
                    mLocateController.setIsUseExtraGPSData(isUse);
                }
            }

            @Override
            public void onNaviPosEngineLog(String log) {
                if (PatchProxy.isSupport(new Object[]{log}, this, changeQuickRedirect, false, "acead47be577a6ee31398e2100a3ee5b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{log}, this, changeQuickRedirect, false, "acead47be577a6ee31398e2100a3ee5b");
                    return;
                }
                if (mLocateController != null) {
                    mLocateController.onNaviPosEngineLog(log);
                }
            }
        };
        // Context, filled config, callback and GPS observer go in together. The other observers
        // are attached only after this call returns.
        tbt.init(NaviInit.getContext(), config, mNaviCallback, naviLocationObserver);
        // The two observers below are registered only when the cloud business config enables the
        // new-locate option. Otherwise LocateController receives no engine locations through them.
        boolean isNewLocate = Navigator.getInstance().getCommonData().getCloudData().getBusinessConfig().isNewLocate();
        if (isNewLocate) {
            tbt.addLocationObserver(new LocationObserver() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLocation(LocationInfo locationInfo) {
                    if (PatchProxy.isSupport(new Object[]{locationInfo}, this, changeQuickRedirect, false, "ff2169e59aa5cf5e56be87ef87bc2557", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{locationInfo}, this, changeQuickRedirect, false, "ff2169e59aa5cf5e56be87ef87bc2557");
                        return;
                    }
                    if (mLocateController != null) {
                        mLocateController.dispatchLocation(locationInfo, 1, 10);
                    }
                }

                @Override
                public int getFrequency() {
                    return 10;
                }
            });

            tbt.setPvaLocationObserver(new PvaLocationObserver() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPvaLocation(LocationInfo locationInfo) {
                    if (PatchProxy.isSupport(new Object[]{locationInfo}, this, changeQuickRedirect, false, "52accf25c88a48b4e2282cc6e698c98a", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{locationInfo}, this, changeQuickRedirect, false, "52accf25c88a48b4e2282cc6e698c98a");
                        return;
                    }
                    if (mLocateController != null) {
                        mLocateController.dispatchLocation(locationInfo, 2, 1);
                    }
                }
            });
        }

        // An empty uuid, whether null from getUuid or a zero-length string, starts an asynchronous
        // fetch that writes into the engine's config and reports afterwards. A non-empty uuid is
        // reported at once. In both cases the report reads the uuid back from tbt.getNaviConfig()
        // rather than from the local config.
        if (TextUtils.isEmpty(config.getUserUuid())) {
            updateUuid();
        } else {
            raptorTbtUuidStatus();
        }
        // The controller is bound only after tbt.init. The user id may be null when InitManager or
        // its info provider is missing.
        mLocateController = LocateController.getInstance();
        LocateController.getInstance().setUserId(getUserId());
        // Hands the already initialised engine to LocateController.
        LocateController.initWithEngine(NaviInit.getContext(), tbt);

        NaviLog.e("NAVI_JS","tbt-setDynamicObserver");
        // The engine requests script bundles by name through this observer, and this class answers
        // them from JsDynamicManager's cache.
        tbt.setDynamicObserver(new NaviDynamicObserver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public DynamicBundle getDynamicBundle(String s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "afeaf88b0769d074a58c8cf59c8a13d6", 4611686018427387904L)) {
                    return (DynamicBundle) PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "afeaf88b0769d074a58c8cf59c8a13d6");
                }
                try {
                    JsDynamicManager jsDynamicManager = mCallManager.get(JsDynamicManager.class);
                    if (jsDynamicManager == null) {
                        Statistic.item().monitor(getClass(), "getDynamicBundle", "jsDynamicManager == null");
                        return null;
                    }
                    if (!jsDynamicManager.enable()) {
                        return null;
                    }
                    NaviLog.e("NAVI_JS","tbt-getDynamicBundle");
                    // Starts a request for the named script, but the callback ignores its model.
                    // The bundle returned here comes only from the cache read that follows.
                    // Whether that read sees freshly requested data depends on the request
                    // finishing before getCachedDynamicData runs.
                    jsDynamicManager.requestAndParseDynamicJsData(NaviInit.getContext(),s, new JsDynamicManager.JsDataCallBack() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onJsDataReturn(DynamicJsModel model) {

                        }
                    });

                    DynamicJsModel jsModel = jsDynamicManager.getCachedDynamicData(s);
                    if (jsModel != null) {
                        // Path, script and version come from the cached model, while the bundle
                        // name is always the requested name s.
                        DynamicBundle dynamicBundle = new DynamicBundle();
                        dynamicBundle.setFilePath(jsModel.path);
                        dynamicBundle.setScript(jsModel.js);
                        dynamicBundle.setName(s);
                        dynamicBundle.setVersion(jsModel.version);
                        NaviLog.e("NAVI_JS","tbt-js : " + jsModel.version);
                        return dynamicBundle;
                    }
                    NaviLog.e("NAVI_JS","tbt-js : null");
                } catch (Throwable throwable) {
                    Statistic.item().monitor(getClass(), "getDynamicBundle", ErrorStatistic.getMessage(throwable));
                }
                return null;
            }

        });
    }


    /**
     * Reports uuid validity twice: once as a Raptor custom metric carrying statusCode, and once as
     * a Statistic entry carrying the raw uuid. For example, a config uuid of "abc" gives
     * statusCode "0". A null uuid gives "1", and so does a missing engine or engine config,
     * because uuid then stays null.
     */
    private void raptorTbtUuidStatus() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "5f3b00d241fa46dad083e007c0f31c51", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "5f3b00d241fa46dad083e007c0f31c51");
            return;
        }
        //statusCode: 0：uuid有效
        //statusCode: 1: uuid无效
        String uuid = null;
        if (tbt != null && tbt.getNaviConfig() != null) {
            uuid = tbt.getNaviConfig().getUserUuid();
        }
        int statusCode = TextUtils.isEmpty(uuid) ? 1 : 0;
        Map<String, String> customInfo = new HashMap<>();
        customInfo.put("statusCode", String.valueOf(statusCode));
        NaviRaptor.getInstance().reportCustom("mt_navi_uuid_tbt_status", customInfo, "");
        Statistic.param("uuid", uuid).key("tbt_uuid_result");
    }

    /**
     * Synchronous uuid lookup. It returns null and records a monitor event when InitManager is not
     * registered, which sends init down the asynchronous updateUuid path.
     */
    private String getUuid() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "27642aa46541b121ac337f2e03afc8b4", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "27642aa46541b121ac337f2e03afc8b4");
        }
        InitManager initManager = mCallManager.get(InitManager.class);
        if (initManager == null) {
            Statistic.item().monitor(getClass(), "getUuid", "initManager == null");
            return null;
        }
        return initManager.getUuid();
    }

    /**
     * Returns null, with a monitor event that names the missing piece, when either InitManager or
     * its info provider is absent. Otherwise it returns the provider's user id unchanged.
     */
    private String getUserId() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "35d3c4cdde5b6f96008775ab107e10bf", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "35d3c4cdde5b6f96008775ab107e10bf");
        }
        InitManager initManager = mCallManager.get(InitManager.class);
        if (initManager == null) {
            Statistic.item().monitor(getClass(), "getUserId", "initManager == null");
            return null;
        }
        if (initManager.getInfoProvider() == null) {
            Statistic.item().monitor(getClass(), "getUserId", "infoProvider == null");
            return null;
        }
        return initManager.getInfoProvider().getUserId();
    }


    /**
     * Asks InitManager for the uuid through a callback. When the uuid arrives, it writes the value
     * into the engine's current config and applies it, then reports the status. If InitManager is
     * missing, nothing is fetched and no status is reported at all.
     */
    private void updateUuid() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "761db0b2bb12d7eb6acedf72ab6bfc34", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "761db0b2bb12d7eb6acedf72ab6bfc34");
            return;
        }

        InitManager initManager = mCallManager.get(InitManager.class);
        if (initManager == null) {
            Statistic.item().monitor(getClass(), "updateUuid", "initManager == null");
            return;
        }

        initManager.getUuid(new ICommonCallback<String, Void>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Void run(String uuid) {
                if (PatchProxy.isSupport(new Object[]{uuid}, this, changeQuickRedirect, false, "9ffb123846c0b6b4465bdd5185107269", 4611686018427387904L)) {
                    return (Void) PatchProxy.accessDispatch(new Object[]{uuid}, this, changeQuickRedirect, false, "9ffb123846c0b6b4465bdd5185107269");
                }
                // tbt is checked when the callback runs rather than when the request starts,
                // because destroy may have cleared it in between.
                if (tbt == null) {
                    Statistic.item().monitor(getClass(), "updateUuid", "tbt == null");
                    return null;
                }
                NaviConfig naviConfig = tbt.getNaviConfig();
                if (naviConfig == null) {
                    Statistic.item().monitor(getClass(), "updateUuid", "NaviConfig == null");
                    return null;
                }
                // The uuid is written into the config that was read back, and the config is then
                // passed to setNaviConfig rather than relying on the change to the object alone.
                naviConfig.setUserUuid(uuid);
                tbt.setNaviConfig(naviConfig);
                // The report comes after the uuid is applied, so it reflects the fetched value. A
                // null or empty uuid from InitManager still produces statusCode 1.
                raptorTbtUuidStatus();
                return null;
            }
        });
    }

    @Override
    public NaviEngine getNaviEngine() {
        return tbt;
    }

    @Override
    public void destroy() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "5a715e7977c5fcdd66fad6330e9165fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "5a715e7977c5fcdd66fad6330e9165fc");
            return;
        }
        if (tbt == null) {
            Statistic.item().monitor(getClass(), "destroy", "tbt == null");
            return;
        }
        if (!tbt.isNativeDestroy()) {
            tbt.destroy();
            tbt = null;
        }
    }

    @Override
    public int getNaviType() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "69847e368ef53b136f6d5922617d6d7f", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "69847e368ef53b136f6d5922617d6d7f");
        }
        if (tbt == null) {
            Statistic.item().monitor(getClass(), "getNaviType", "tbt == null");
            return -1;
        }
        return tbt.getNaviType();
    }

    @Override
    public void updateLocation(NaviLocation loc) {
        if (PatchProxy.isSupport(new Object[]{loc}, this, changeQuickRedirect, false, "aa302f8ed36ff556e68f8d2d46bef971", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{loc}, this, changeQuickRedirect, false, "aa302f8ed36ff556e68f8d2d46bef971");
            return;
        }
        if (tbt == null) {
            Statistic.item().monitor(getClass(), "updateLocation", "tbt == null");
            return;
        }
        LocationInfo locationInfo = ConvertUtils.sdk2TbtNaviLocation(loc);
        if (locationInfo == null) {
            Statistic.item().monitor(getClass(), "updateLocation", "locationInfo == null");
            return;
        }
        // When the debugger reports flag 256 as set, the converted latitude and longitude are
        // recorded under tbt_input before the location is forwarded.
        if (Navigator.getInstance().getNavigateDebugger().isFlagAccess(256)) {
            Statistic.param("lat", String.valueOf(locationInfo.getNaviLatLng().getLatitude()))
                    .param("lng", String.valueOf(locationInfo.getNaviLatLng().getLongitude()))
                    .param("type", "updateLocation")
                    .key("tbt_input");
        }
        tbt.updateLocation(locationInfo);
    }

    @Override
    public void setNetworkCallback(int errorType, int reqId, int code, byte[] data) {
        if (PatchProxy.isSupport(new Object[]{errorType, reqId, code, data}, this, changeQuickRedirect, false, "a962aca2c7de31e220df1dc9327e0328", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{errorType, reqId, code, data}, this, changeQuickRedirect, false, "a962aca2c7de31e220df1dc9327e0328");
            return;
        }
        if (tbt == null) {
            Statistic.item().monitor(getClass(), "setNetworkCallback", "tbt == null");
            return;
        }
        tbt.setNetworkCallback(errorType, reqId, code, data);
    }

    @Override
    public boolean setNetworkCallbackForPlayback(int reqId, byte[] data, int errorType, byte[] traceData) {
        if (PatchProxy.isSupport(new Object[]{reqId, data, errorType, traceData}, this, changeQuickRedirect, false, "d55da645f2d5f57a2e69ae40cf5233b9", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{reqId, data, errorType, traceData}, this, changeQuickRedirect, false, "d55da645f2d5f57a2e69ae40cf5233b9");
        }
        if (tbt == null) {
            Statistic.item().monitor(getClass(), "setNetworkCallbackForPlayback", "tbt == null");
            return false;
        }
        return tbt.setNetworkCallbackForPlayback(reqId, data, errorType, traceData);
    }

    @Override
    public void setRouteSelectedId(long id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, "1d8303324ab5e6b65c3a9bf94291ff14", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, "1d8303324ab5e6b65c3a9bf94291ff14");
            return;
        }
        if (tbt == null) {
            Statistic.item().monitor(getClass(), "setRouteSelectedId", "tbt == null");
            return;
        }
        tbt.selectPathID(id);
    }

    @Override
    public PathTrafficInfo getTrafficInfo(long pathId) {
        if (PatchProxy.isSupport(new Object[]{pathId}, this, changeQuickRedirect, false, "752c00bb5e395ccb41dbab85b16746db", 4611686018427387904L)) {
            return (PathTrafficInfo) PatchProxy.accessDispatch(new Object[]{pathId}, this, changeQuickRedirect, false, "752c00bb5e395ccb41dbab85b16746db");
        }
        if (tbt == null) {
            Statistic.item().monitor(getClass(), "getTrafficInfo", "tbt == null");
            return null;
        }
        return tbt.getTrafficInfo(pathId);
    }

    @Override
    public long getRouteSelectedId() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "91a1fa89f0b0eebbd87b2f34c6766456", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "91a1fa89f0b0eebbd87b2f34c6766456");
        }
        if (tbt == null) {
            Statistic.item().monitor(getClass(), "getRouteSelectedId", "tbt == null");
            return -1;
        }
        return tbt.getSelectedPathID();
    }

    @Override
    public String getSelectRouteId() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "d183832640e909cd2c74365d52e58711", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "d183832640e909cd2c74365d52e58711");
        }
        if (tbt == null) {
            Statistic.item().monitor(getClass(), "getSelectRouteId", "tbt == null");
            return "";
        }
        return tbt.getSelectedRouteID();
    }

    @Override
    public void selectRouteId(String routeId) {
        if (PatchProxy.isSupport(new Object[]{routeId}, this, changeQuickRedirect, false, "1fd2095650d4af50b145fa7590b95b58", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{routeId}, this, changeQuickRedirect, false, "1fd2095650d4af50b145fa7590b95b58");
            return;
        }
        if (tbt == null) {
            Statistic.item().monitor(getClass(), "selectRouteId", "tbt == null");
            return;
        }
        tbt.selectRouteID(routeId);
    }

    @Override
    public void startNavigation(int type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, "be7b85bd3f6c067f73bb6e8f448c47bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, "be7b85bd3f6c067f73bb6e8f448c47bb");
            return;
        }
        if (type == -1) {
            Statistic.item().monitor(getClass(), "startNavigation", "naviType == NaviType.NONE");
            return;
        }
        if (tbt == null) {
            Statistic.item().monitor(getClass(), "startNavigation", "tbt == null");
            return;
        }
        tbt.startNavi(type);
    }

    @Override
    public void stopNavigation() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "1001e69b86efe4a905d77acdd3eeadd1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "1001e69b86efe4a905d77acdd3eeadd1");
            return;
        }
        if (tbt == null) {
            Statistic.item().monitor(getClass(), "stopNavigation", "tbt == null");
            return;
        }
        tbt.stopNavi();
    }

    @Override
    public void setTtsFree(boolean isSdkTtsFree) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isSdkTtsFree ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "043aa854fc12f14b9c57af40d935442d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isSdkTtsFree ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "043aa854fc12f14b9c57af40d935442d");
            return;
        }
        if (tbt == null) {
            Statistic.item().monitor(getClass(), "setTtsFree", "tbt == null");
            return;
        }
        tbt.setSDKTtsFree(isSdkTtsFree);
        Statistic.param("setTtsFree", isSdkTtsFree ? 1 : 0).key("tbt_input");
    }

    @Override
    public String getNaviSessionId() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "7ea06448397368fa6ac4f5d898929b2b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "7ea06448397368fa6ac4f5d898929b2b");
        }
        if (tbt == null) {
            Statistic.item().monitor(getClass(), "getNaviSessionId", "tbt == null");
            return "";
        }
        return tbt.getNaviSessionId();
    }

    @Override
    public String getEngineId() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "afa84c7122336c8b7b748148402ea909", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "afa84c7122336c8b7b748148402ea909");
        }
        if (tbt == null) {
            Statistic.item().monitor(getClass(), "getEngineId", "tbt == null");
            return "";
        }
        return tbt.getEngineId();
    }

    @Override
    public String getVersion() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "39fdffe47722f3a7d23708e1ae87909f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "39fdffe47722f3a7d23708e1ae87909f");
        }
        if (tbt == null) {
            Statistic.item().monitor(getClass(), "getVersion", "tbt == null");
            return "";
        }
        return tbt.getVersion();
    }

    @Override
    public int getDataServerVersion() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "b52388ac7ff27330fe76bf5695a6091b", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "b52388ac7ff27330fe76bf5695a6091b");
        }
        if (tbt == null) {
            Statistic.item().monitor(getClass(), "getDataServerVersion", "tbt == null");
            return -1;
        }
        return tbt.getDataServerVersion();
    }

    @Override
    public NaviPath[] getNaviPath() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "b278a2ca83a5bc5549d69443c0505748", 4611686018427387904L)) {
            return (NaviPath[]) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "b278a2ca83a5bc5549d69443c0505748");
        }
        if (tbt == null) {
            Statistic.item().monitor(getClass(), "getNaviPath", "tbt == null");
            return null;
        }
        return tbt.getNaviPath();
    }

    @Override
    public int calculateRoute(int env, NaviPoint[] pois, @NotNull NaviPoint startPoint, NaviPoint[] wayPois, int tactics) {
        if (PatchProxy.isSupport(new Object[]{env, pois, startPoint, wayPois, tactics}, this, changeQuickRedirect, false, "e008d47142d6104310ed3551a352dc3b", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{env, pois, startPoint, wayPois, tactics}, this, changeQuickRedirect, false, "e008d47142d6104310ed3551a352dc3b");
        }
        if (tbt == null) {
            Statistic.item().monitor(getClass(), "calculateRoute1", "tbt == null");
            return -1;
        }
        if (wayPois == null) {
            wayPois = new NaviPoint[0];
        }
        NaviPoint[] targetPois = pois != null
                ? pois
                : new NaviPoint[0];
        return tbt.calculateRoute(env, targetPois, startPoint, wayPois, tactics);
    }

    @Override
    public int calculateRoute(@NotNull NaviPoint startPoint, NaviPoint[] wayPois, int tactics) {
        if (PatchProxy.isSupport(new Object[]{startPoint, wayPois, tactics}, this, changeQuickRedirect, false, "0ada7825876119e6d07e166d147c1e90", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{startPoint, wayPois, tactics}, this, changeQuickRedirect, false, "0ada7825876119e6d07e166d147c1e90");
        }
        if (tbt == null) {
            Statistic.item().monitor(getClass(), "calculateRoute2", "tbt == null");
            return -1;
        }
        NaviPoint[] targetPois = wayPois != null ? wayPois : new NaviPoint[0];
        return tbt.calculateRoute(startPoint, targetPois, tactics);
    }

    @Override
    public void updateEtaTraffic() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "99c869fff25f16b4fbca254d8fa07871", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "99c869fff25f16b4fbca254d8fa07871");
            return;
        }
        if (tbt == null) {
            Statistic.item().monitor(getClass(), "updateEtaTraffic", "tbt == null");
            return;
        }
        tbt.updateEtaTraffic();
    }

    @Override
    public int reCalcRouteWithPrefer(int tactics) {
        if (PatchProxy.isSupport(new Object[]{tactics}, this, changeQuickRedirect, false, "db690d23bbfc1fdd9fbc8fab5977e832", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{tactics}, this, changeQuickRedirect, false, "db690d23bbfc1fdd9fbc8fab5977e832");
        }
        if (tbt == null) {
            Statistic.item().monitor(getClass(), "reCalcRouteWithPrefer", "tbt == null");
            return -1;
        }
        return tbt.reCalcRouteWithPrefer(tactics);
    }

    @Override
    public int refreshRoute() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "c451bf26b811a9c1ec9b19184fa7f6f8", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "c451bf26b811a9c1ec9b19184fa7f6f8");
        }
        if (tbt == null) {
            Statistic.item().monitor(getClass(), "refreshRoute", "tbt == null");
            return -1;
        }
        return tbt.refreshRoute();
    }

    @Override
    public void playCustomTTS(SoundInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, "40747e78fea645fbac8b6b2fff14fff8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, "40747e78fea645fbac8b6b2fff14fff8");
            return;
        }
        if (tbt == null) {
            Statistic.item().monitor(getClass(), "playCustomTTS", "tbt == null");
            return;
        }
        tbt.playCustomTTS(info);
    }

    @Override
    public boolean playNaviManual() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "69e385f2befc803a82b5c03977d22d3a", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "69e385f2befc803a82b5c03977d22d3a");
        }
        if (tbt == null) {
            Statistic.item().monitor(getClass(), "playNaviManual", "tbt == null");
            return false;
        }
        return tbt.playNaviManual();
    }

    @Override
    public void switchParallelRoad(int roadId) {
        if (PatchProxy.isSupport(new Object[]{roadId}, this, changeQuickRedirect, false, "dd0514f5d76671bd6d19dfae93c3e0b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{roadId}, this, changeQuickRedirect, false, "dd0514f5d76671bd6d19dfae93c3e0b6");
            return;
        }
        if (tbt == null) {
            Statistic.item().monitor(getClass(), "switchParallelRoad", "tbt == null");
            return;
        }
        tbt.switchParallelRoad(roadId);
    }

    @Override
    public void setIsUseExtraGPSData(boolean isUse) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isUse ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c2908f2c313a2123b0f016bb1dbb0b62", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isUse ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c2908f2c313a2123b0f016bb1dbb0b62");
            return;
        }
        if (tbt == null) {
            Statistic.item().monitor(getClass(), "setIsUseExtraGPSData", "tbt == null");
            return;
        }
        tbt.setIsUseExtraGPSData(isUse);
    }

    @Override
    public String getNaviEngineVersion() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "2257cc1bba258e2eb2a9cca8f79accf1", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "2257cc1bba258e2eb2a9cca8f79accf1");
        }
        if (tbt == null) {
            Statistic.item().monitor(getClass(), "getNaviEngineVersion", "tbt == null");
            return "";
        }
        return tbt.getNaviEngineVersion();
    }

    @Override
    public void setMultiPathsNaviMode(boolean isOpen) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isOpen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "52e040db9c10d2d229eeee74cd4d3c75", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isOpen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "52e040db9c10d2d229eeee74cd4d3c75");
            return;
        }
        if (tbt == null)
            return;
        Statistic.param("multiPathsNaviMode", "isOpen : " + isOpen)
                .key("tbt_input");
        tbt.setMultiPathsNaviMode(isOpen);
    }

    @Override
    public void setCarInfo(CarInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, "78802ed9fcebdf56083b79be5bcd0110", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, "78802ed9fcebdf56083b79be5bcd0110");
            return;
        }
        if (tbt == null) {
            Statistic.item().monitor(getClass(), "setCarInfo", "tbt == null");
            return;
        }
        tbt.setCarInfo(info);
    }

    @Override
    public void setBikeInfo(BikeInfo bikeInfo) {
        if (PatchProxy.isSupport(new Object[]{bikeInfo}, this, changeQuickRedirect, false, "aa7eb6e0dd12cc72cba1f2a101882d2b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bikeInfo}, this, changeQuickRedirect, false, "aa7eb6e0dd12cc72cba1f2a101882d2b");
            return;
        }
        if (tbt == null) {
            Statistic.item().monitor(getClass(), "setBikeInfo", "tbt == null");
            return;
        }
        tbt.setBikeInfo(ConvertUtils.bikeInfoSdkToTbt(bikeInfo));
    }

    @Override
    public void setEngineMode(NaviRouteMode mode) {
        if (PatchProxy.isSupport(new Object[]{mode}, this, changeQuickRedirect, false, "22b8b758975d878bbf6814f1d7b77d6e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mode}, this, changeQuickRedirect, false, "22b8b758975d878bbf6814f1d7b77d6e");
            return;
        }
        if (tbt == null) {
            Statistic.item().monitor(getClass(), "setEngineMode", "tbt == null");
            return;
        }
        tbt.setEngineMode(NaviRouteMode.getIndex(mode));
    }

    @Override
    public void changeNaviPathToMainPath(long routeId) {
        if (PatchProxy.isSupport(new Object[]{routeId}, this, changeQuickRedirect, false, "5eb0f1b1f7b17c04acc63445c715b7ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{routeId}, this, changeQuickRedirect, false, "5eb0f1b1f7b17c04acc63445c715b7ac");
            return;
        }
        if (tbt == null) {
            Statistic.item().monitor(getClass(), "changeNaviPathToMainPath", "tbt == null");
            return;
        }
        tbt.changeNaviPathToMainPath(routeId);
    }

    @Override
    public void setExtraRequestInfo(Map<String, String> info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, "64837e91393bd73cbb2f0d8a78330a03", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, "64837e91393bd73cbb2f0d8a78330a03");
            return;
        }
        if (tbt == null) {
            Statistic.item().monitor(getClass(), "setExtraRequestInfo", "tbt == null");
            return;
        }
        tbt.setExtraRequestInfo(info);
    }

    @Override
    public void setAppInfo(Map<String, Object> info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, "21490b9f225dc7c54f765318c24104b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, "21490b9f225dc7c54f765318c24104b8");
            return;
        }
        if (tbt == null) {
            Statistic.item().monitor(getClass(), "setAppInfo", "tbt == null");
            return;
        }
        tbt.setAppInfo(info);
    }

    @Override
    public int getPathStrategy() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "2ad41c398ac343b79c85a0f1bc6238e5", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "2ad41c398ac343b79c85a0f1bc6238e5");
        }
        if (tbt == null) {
            Statistic.item().monitor(getClass(), "getPathStrategy", "tbt == null");
            return 0;
        }
        int strategy = tbt.getPathStrategy();
        if (NaviLog.ON()) {
            NaviLog.d("navi-tbt","getPathStrategy:"+strategy);
        }
        return strategy;
    }

    @Override
    public void setBroadcastMode(int configType) {
        if (PatchProxy.isSupport(new Object[]{configType}, this, changeQuickRedirect, false, "21d744684f6b4c3da392a33e0fd37b84", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{configType}, this, changeQuickRedirect, false, "21d744684f6b4c3da392a33e0fd37b84");
            return;
        }
        if (tbt == null) {
            Statistic.item().monitor(getClass(), "setBroadcastMode", "tbt == null");
            return;
        }
        tbt.setBroadcastMode(configType);
    }

    @Override
    public int getBroadcastMode() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "efe301127e641825b22b7aec404b8914", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "efe301127e641825b22b7aec404b8914");
        }
        if (tbt == null) {
            Statistic.item().monitor(getClass(), "getBroadcastMode", "tbt == null");
            return -1;
        }
        return tbt.getBroadcastMode();
    }

    @Override
    public void testJniCrash() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "b85d1dc33b35446fe23f7be5bd32ae83", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "b85d1dc33b35446fe23f7be5bd32ae83");
            return;
        }
        if (tbt == null) {
            Statistic.item().monitor(getClass(), "testJniCrash", "tbt == null");
            return;
        }
        tbt.testJniCrash();
    }

    @Override
    public void setHornConfig(String key, boolean value, String configs) {
        if (PatchProxy.isSupport(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0), configs}, this, changeQuickRedirect, false, "fd9bb0293a7291e4cbab17df9af9f0c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0), configs}, this, changeQuickRedirect, false, "fd9bb0293a7291e4cbab17df9af9f0c4");
            return;
        }
        if (tbt == null) {
            Statistic.item().monitor(getClass(), "setHornConfig", "tbt == null");
            return;
        }
        tbt.setHornConfig(key, value, configs);
    }

    @Override
    public String[] getStartNaviRouteIds() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "88a46f035b92ecf426efa3d5b546e8e1", 4611686018427387904L)) {
            return (String[]) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "88a46f035b92ecf426efa3d5b546e8e1");
        }
        if (tbt == null) {
            Statistic.item().monitor(getClass(), "getStartNaviRouteIds", "tbt == null");
            return null;
        }
        return tbt.getStartNaviRouteIds();
    }

}
