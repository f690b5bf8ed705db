/*
 * Collects device location for a navigation engine and sends the engine's fused fixes out to
 * registered listeners. One shared controller, reached through getInstance, holds the application
 * context, a location loader, a GPS collector and a sensor collector. One of initContext,
 * configure or initWithEngine must set the context first, because attachLoader and attachLocator
 * read it when they wire up the loader; only after that can startLoad or addObserver start
 * collection. Fixes come back through dispatchLocation, which turns each LocationInfo into a
 * LocationResult and thins delivery per listener with a shared counter. Engine log lines arrive
 * through onNaviPosEngineLog and drive upload triggers, network counters and performance reports,
 * while upload, debug and mode settings are forwarded to the upload control and the engine proxy
 * singletons.
 */
package com.meituan.android.common.pos;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Pair;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.pos.manager.GpsDataCollector;
import com.meituan.android.common.pos.manager.SensorCollector;
import com.meituan.android.common.pos.provider.AppContextHolder;
import com.meituan.android.common.pos.utils.LocateNaviLogger;
import com.meituan.android.common.pos.utils.LocatePerformance;
import com.meituan.android.common.pos.utils.LocationCache;
import com.meituan.android.common.pos.utils.PosEnvironment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.map.navi.naviengine.NaviEngine;
import com.meituan.sankuai.map.navi.naviengine.NaviLocationObserver;
import com.meituan.sankuai.map.navi.naviengine.model.LocationInfo;
import com.meituan.uploadfile.UninstallMonitor;
import com.meituan.uploadfile.UploadFileControl;
import com.meituan.uploadfile.utils.BackgroundHandler;
import com.meituan.uploadfile.utils.DebugLog;
import com.meituan.uploadfile.utils.MapLocateReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implements NaviLocationObserver for the callbacks onNaviPosEngineLog and setIsUseExtraGPSData.
 * Most methods begin with a PatchProxy check. When that check reports support, the call goes to
 * PatchProxy.accessDispatch and the local body is skipped.
 */
public class LocateController implements NaviLocationObserver {
    /**
     * Read by the PatchProxy checks in this class. The anonymous classes below declare their own
     * field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Key passed to Horn.debug in initHorn.
     */
    public static final String NAVILOCATE_KEY = "navilocate";
    /**
     * Business id passed to PrivacyLocationLoaderFactory.create in createLoader and addObserver.
     */
    public static final String LOCATE_BIZ_ID = "pt-db1e307835b95a75";
    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes.
     */
    private static final long MAX_LOG_FILE_SIZE = 50 * 1024 * 1024;
    /**
     * 1024 * 1024 * 1024 = 1,073,741,824 bytes. This is computed in int arithmetic and still fits
     * below Integer.MAX_VALUE, so it does not overflow before widening to long.
     */
    private static final long MAX_CACHE_SIZE = 1024 * 1024 * 1024;
    /**
     * Static so the static initWithEngine and the instance methods share one context. Every method
     * that reads it assumes initContext, configure or initWithEngine has already run.
     */
    private static Context appContext;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile LocateController instance;
    /**
     * Counts sensor-type-1 dispatches and is shared by all listeners. dispatchLocation reads and
     * advances it, and removeObserver sets it back to 0 when the last listener leaves.
     */
    private static int locationCounter = 0;

    /**
     * Names returned by locationTypeName for location types 0 and 1.
     */
    private static final String MARS_TYPE_NAME = "mars";
    private static final String GEARS_TYPE_NAME = "gears";
    /**
     * Created by attachLoader or attachLocator only when location permission is granted. While it
     * is null, startLoad, addObserver, stopLoad and removeObserver all stop before touching
     * collection.
     */
    private GpsDataCollector loaderManager;
    private SensorCollector sensorManager;
    /**
     * Refreshed by attachLoader, attachLocator and addObserver. startLoad uses the last stored
     * value and does not check again.
     */
    private boolean hasPermission;
    private String cachePath;
    /**
     * While true, startLoad and addObserver refuse to start collection. Only setIsUseExtraGPSData
     * changes it.
     */
    private boolean useExtraGpsData = false;
    private ConcurrentHashMap<String, String> extraParams = new ConcurrentHashMap<>();
    private String lastMessage = "";
    /**
     * True only after attachLoader or attachLocator finished with permission granted and no
     * exception.
     */
    private boolean initialized = false;
    /**
     * Comes either from attachLoader or from a loader built out of masterLocator. Once it is set,
     * createLoader keeps it.
     */
    private Loader<MtLocation> locationLoader;

    private boolean uploadEnabled = false;
    /**
     * Limits initHorn to one run per controller.
     */
    private boolean hornInitialized = false;
    /**
     * Read only by initHorn, so it must be set before the first initHorn run to have any effect.
     */
    private boolean debugEnabled = false;
    /**
     * Kept so addObserver can build a loader when none exists yet.
     */
    private MasterLocator masterLocator = null;

    /**
     * Maps each listener to its (sensorType, interval) pair. Every access is inside a synchronized
     * method. A key is present only for listeners whose collection start was reached in
     * addObserver.
     */
    private HashMap<LocationListener, Pair<Integer, Integer>> observerParams = new HashMap<>(4);


    /**
     * configure also saves this value through EngineModeStore. initLocateEnv always pushes it to
     * the engine proxy, and startLoad and addObserver push it only in single mode.
     */
    private int locateMode = 0; // 1:单缓存模式

    /**
     * Set by configure and fired by onWifiChanged. It is not cleared after firing, so it can run
     * more than once.
     */
    private StatusCallback wifiCallback = null;

    private boolean configured = false;

    /**
     * True while a delayed upload trigger from handleNaviLog is pending. Compress log lines that
     * arrive during that window schedule nothing more.
     */
    private boolean compressing = false;

    /**
     * Static setter that lets the Runnable in handleNaviLog clear the flag on the outer instance.
     * It returns the value it stored.
     */
    public static boolean setCompressing(LocateController locateController, boolean z) {
        locateController.compressing = z;
        return z;
    }

    /**
     * Leaves every field at its initializer. All setup happens through the init and attach
     * methods.
     */
    public LocateController() {
        Object[] objArr = {}; // 构造函数
        ChangeQuickRedirect changeQuickRedirect = LocateController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a95371c710794d0e358d8e65e161483d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a95371c710794d0e358d8e65e161483d");
        }
    }

    /**
     * Acts only in single mode, with a callback registered, and when the text contains "wifi". In
     * every other case str is never read, but on that path it must be non-null.
     */
    public void onWifiChanged(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = LocateController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "17de1655de468c43614643cce1b6421c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "17de1655de468c43614643cce1b6421c");
        } else if (isSingleMode() && wifiCallback != null && str.contains("wifi")) {
            wifiCallback.onComplete();
        }
    }

    /**
     * Only stores the mode. Unlike configure it neither saves it nor pushes it to the engine; the
     * engine proxy sees it at the next initLocateEnv, or at startLoad or addObserver when in
     * single mode.
     */
    public void setLocateMode(int locateMode) {
        this.locateMode = locateMode;
    }

    /**
     * The context and mode are stored before initLocateEnv runs, because initLocateEnv reads
     * locateMode and pushes it to the engine proxy.
     */
    public void configure(Context context, int locateMode, StatusCallback done) {
        Object[] objArr = {context, new Integer(locateMode), done};
        ChangeQuickRedirect changeQuickRedirect = LocateController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4b1ae0775ea42fcd54e6946ccd5fb10e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4b1ae0775ea42fcd54e6946ccd5fb10e");
            return;
        }
        configured = true;
        wifiCallback = done;
        appContext = context;
        this.locateMode = locateMode;
        EngineModeStore.getInstance().saveMode(context, locateMode);
        initLocateEnv(context);
    }

    /**
     * Forwards the key and value unchanged to NaviEngineProxy.setString.
     */
    public void setParam(int key, String value) {
        Object[] objArr = {new Integer(key), value};
        ChangeQuickRedirect changeQuickRedirect = LocateController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "76c700e349d55433235e6535331534c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "76c700e349d55433235e6535331534c0");
        } else {
            NaviEngineProxy.getInstance().setString(key, value);
        }
    }

    public int getLocateMode() {
        return locateMode;
    }

    public boolean isSingleMode() {
        return locateMode == 1;
    }

    /**
     * Sets up the reporter, the mode store (init comes before loadMode), Horn, the config centre
     * and the upload control, all with the given context. A repeat call runs every step again
     * except initHorn, which only acts once.
     */
    public synchronized void initContext(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = LocateController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4c25a0db0513c6b04ae4865446c4b072", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4c25a0db0513c6b04ae4865446c4b072");
            return;
        }
        appContext = context;
        MapLocateReporter.getInstance(context);
        EngineModeStore.getInstance().init(context);
        EngineModeStore.getInstance().loadMode();
        initHorn(appContext);
        ConfigCenter.init(context);
        UploadFileControl.getInstance().init(context);
    }

    /**
     * initPackageName runs before getPosPath, the same order every caller in this class uses. A
     * null path leaves the engine's file path as it was, but the cache data still loads.
     */
    public void initLocateEnv(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = LocateController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bb40fc7c399d2821b20e1619339066fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bb40fc7c399d2821b20e1619339066fa");
            return;
        }
        PosEnvironment.initPackageName(context);
        NaviEngineProxy.getInstance().setLocateMode(locateMode);
        String sPath = PosEnvironment.getPosPath();
        if (sPath != null) {
            NaviEngineProxy.getInstance().setNetworkStateAndFilePath(sPath);
        }
        ConfigCenter.initCacheData(context);
    }

    /**
     * 取消上传任务
     */
    public synchronized void pauseUpload() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = LocateController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d8438302022fff4e9eab8c7b15a7025f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d8438302022fff4e9eab8c7b15a7025f");
        } else {
            // Releases the UploadFileControl singleton. initContext, attachLoader and
            // attachLocator each call its init again.
            UploadFileControl.getInstance().release();
        }
    }

    /**
     * Forwards the flag to UploadFileControl.setHarshTest, then keeps a copy that isUploadEnabled
     * returns.
     */
    public void setUploadEnabled(boolean uploadEnabled) {
        Object[] objArr = {new Byte(uploadEnabled ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = LocateController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b8c3477b70f8d5b3c4a4d00b840e1840", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b8c3477b70f8d5b3c4a4d00b840e1840");
            return;
        }
        UploadFileControl.getInstance().setHarshTest(uploadEnabled);
        this.uploadEnabled = uploadEnabled;
    }

    public boolean isUploadEnabled() {
        return uploadEnabled;
    }

    /**
     * Forwards the flag to UploadFileControl.setAutoUploadEnabled. No local copy is kept.
     */
    public void setUploadForced(boolean isForced) {
        Object[] objArr = {new Byte(isForced ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = LocateController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5f7ba1846d03dba11d3c4935a50a746f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5f7ba1846d03dba11d3c4935a50a746f");
            return;
        }
        UploadFileControl.getInstance().setAutoUploadEnabled(isForced);
    }

    /**
     * Forwards the flag to UploadFileControl.setDeleteEnabled. No local copy is kept.
     */
    public void setUploadAutoRetry(boolean isAutoRetry) {
        Object[] objArr = {new Byte(isAutoRetry ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = LocateController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7d048425f02c430efae2a951bba1e9d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7d048425f02c430efae2a951bba1e9d3");
            return;
        }
        UploadFileControl.getInstance().setDeleteEnabled(isAutoRetry);
    }

    public static LocateController getInstance() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = LocateController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "3ba4d1706b231af90ac5d6b0f0b517d3", 4611686018427387904L)) {
            return (LocateController) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "3ba4d1706b231af90ac5d6b0f0b517d3");
        }
        // The first null check skips locking once the instance exists. The second, made under the
        // class lock, stops two racing threads from each building one.
        if (instance == null) {
            synchronized (LocateController.class) {
                if (instance == null) {
                    instance = new LocateController();
                }
            }
        }
        return instance;
    }

    /**
     * Pushes the current data path to the engine proxy when it is non-null. startLoad and
     * addObserver call it in single mode right after setLocateMode.
     */
    private static void refreshNaviPath() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = LocateController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "ebd1bfe5af5fb0615bb5ed8fdf1d9ed7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "ebd1bfe5af5fb0615bb5ed8fdf1d9ed7");
            return;
        }
        String sPath = PosEnvironment.getPosPath();
        if (sPath != null) {
            NaviEngineProxy.getInstance().setNetworkStateAndFilePath(sPath);
        }
    }

    /**
     * 初始化时传入NaviEngine实例
     */
    public static void initWithEngine(@NonNull Context context, @NonNull NaviEngine engine) {
        Object[] objArr = {context, engine};
        ChangeQuickRedirect changeQuickRedirect = LocateController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "25c103751563e6dd4d4b39ed2850c288", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "25c103751563e6dd4d4b39ed2850c288");
            return;
        }
        // Static path that stores the context and hands the engine to the proxy before the data
        // path is pushed.
        appContext = context;
        EngineModeStore.getInstance().init(context);
        NaviEngineProxy.getInstance().setNaviEngine(engine);
        PosEnvironment.initPackageName(context);
        String sPath = PosEnvironment.getPosPath();
        LocateNaviLogger.logWithTimestamp("initControllerParam::sPath:" + sPath);
        if (sPath != null) {
            NaviEngineProxy.getInstance().setNetworkStateAndFilePath(sPath);
        }
        // This null check only logs. The rest of the setup still runs.
        if (NaviEngineProxy.getInstance().getNaviEngine() == null) {
            LocateNaviLogger.logWithTimestamp("initControllerparam::naviEngine is null");
        }
        // getApplicationContext is stored, so the holder keeps the application-wide context even
        // when an Activity context is passed in.
        AppContextHolder.setAppContext(appContext.getApplicationContext());
        ConfigCenter.init(context);
        ConfigCenter.initCacheData(context);
    }

    public void setDebugEnabled(boolean enable) {
        this.debugEnabled = enable;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Runs at most once because of hornInitialized. Debug mode is switched on when the app is
     * debuggable or debugEnabled was set beforehand.
     */
    private void initHorn(final Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = LocateController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "57b2f11d32c08f0da7d099293cb291c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "57b2f11d32c08f0da7d099293cb291c3");
            return;
        }
        if (this.hornInitialized) {
            return;
        }
        this.hornInitialized = true;
        if (PosEnvironment.isDebuggable(context) || this.debugEnabled) {
            Horn.debug(context, NAVILOCATE_KEY, true);
        }
        // The configuration passed to Horn.init supplies the uuid and push delegates from their
        // manager singletons.
        Horn.init(context, new com.meituan.android.common.horn.HornConfiguration() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public int d() {
                return 3;
            }

            @Override
            public com.meituan.android.common.horn.extra.uuid.UuidDelegate getUuidDelegate() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                return PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "8f57b8b5cc9ff6e808d5ed2e74394c6d", 4611686018427387904L) ? (com.meituan.android.common.horn.extra.uuid.UuidDelegate) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "8f57b8b5cc9ff6e808d5ed2e74394c6d") : com.meituan.android.common.horn.extra.uuid.UuidManager.getInstance().getDelegate();
            }

            @Override
            public com.meituan.android.common.horn.extra.sharkpush.SharkPushDelegate getSharkPushDelegate() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                return PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "e564ab828c6d3c4b55584c9b77ee7644", 4611686018427387904L) ? (com.meituan.android.common.horn.extra.sharkpush.SharkPushDelegate) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "e564ab828c6d3c4b55584c9b77ee7644") : com.meituan.android.common.horn.extra.sharkpush.SharkPushManager.getInstance().getDelegate();
            }
        });
    }

    /**
     * Wires the given loader into the GPS collector and records the permission state. startLoad
     * and addObserver call it again to retry while initialized is false.
     */
    public synchronized void attachLoader(@NonNull Loader<MtLocation> loader) {
        Object[] objArr = {loader};
        ChangeQuickRedirect changeQuickRedirect = LocateController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "adaaa300ed9254891540b1701e670434", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "adaaa300ed9254891540b1701e670434");
            return;
        }
        // The path, Horn and reporter setup repeats on every call. initHorn does nothing after its
        // first run.
        PosEnvironment.initPackageName(appContext);
        this.cachePath = PosEnvironment.getPosPath();
        if (this.cachePath != null) {
            NaviEngineProxy.getInstance().setNetworkStateAndFilePath(this.cachePath);
        }
        initHorn(appContext);
        MapLocateReporter.getInstance(appContext);
        this.hasPermission = PosEnvironment.checkLocationPermission(appContext);
        // initialized is cleared first and set only after the loader is registered with permission
        // granted. An exception or missing permission leaves it false, so startLoad and
        // addObserver call attachLoader again on their next run.
        this.initialized = false;
        this.locationLoader = loader;
        try {
            if (this.hasPermission) {
                MapLocateReporter.getInstance(appContext);
                MapLocateReporter.reportEvent(301, "logic", "LocateController::initData ");
                // The collectors are created once and then reused. On a retry the existing
                // GpsDataCollector registers the loader again and reruns initGpsData.
                if (this.loaderManager == null) {
                    this.loaderManager = new GpsDataCollector(appContext);
                }
                if (this.sensorManager == null) {
                    this.sensorManager = new SensorCollector(appContext);
                }
                this.loaderManager.registerLocationLoader(this.locationLoader);
                this.loaderManager.initGpsData();
                this.initialized = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether or not permission was granted or an exception was caught above.
        UploadFileControl.getInstance().init(appContext);
    }

    /**
     * Null or empty ids are ignored. The id is stored in AppInfo, and createLoader copies it into
     * LocationUtils only when it builds a new loader, so set it before attachLocator.
     */
    public void setUserId(String userId) {
        Object[] objArr = {userId};
        ChangeQuickRedirect changeQuickRedirect = LocateController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "85244e354131e65f7e393c8bf60da3e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "85244e354131e65f7e393c8bf60da3e5");
        } else if (TextUtils.isEmpty(userId)) {
        } else {
            AppInfo.getInstance(appContext).setExtraInfo(userId);
        }
    }

    /**
     * Builds a loader from masterLocator unless one already exists. Unlike attachLoader, the
     * loader is registered and initGpsData runs only in the branch that creates the
     * GpsDataCollector, so a collector that already exists is not registered again.
     */
    public void attachLocator(MasterLocator masterLocator) {
        Object[] objArr = {masterLocator};
        ChangeQuickRedirect changeQuickRedirect = LocateController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1f8ea29fa191d6143e0dbe42f9144946", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1f8ea29fa191d6143e0dbe42f9144946");
            return;
        }
        this.masterLocator = masterLocator;
        PosEnvironment.initPackageName(appContext);
        this.cachePath = PosEnvironment.getPosPath();
        if (this.cachePath != null) {
            NaviEngineProxy.getInstance().setNetworkStateAndFilePath(this.cachePath);
        }
        initHorn(appContext);
        MapLocateReporter.getInstance(appContext);
        this.hasPermission = PosEnvironment.checkLocationPermission(appContext);
        this.initialized = false;
        // Runs before the permission check, so the loader exists even when the collectors are not
        // created.
        createLoader(masterLocator);
        try {
            if (this.hasPermission) {
                MapLocateReporter.getInstance(appContext);
                MapLocateReporter.reportEvent(301, "logic", "LocateController::initData masterLocator");
                if (this.loaderManager == null) {
                    this.loaderManager = new GpsDataCollector(appContext);
                    this.loaderManager.registerLocationLoader(this.locationLoader);
                    this.loaderManager.initGpsData();
                }
                if (this.sensorManager == null) {
                    this.sensorManager = new SensorCollector(appContext);
                }
                this.initialized = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        UploadFileControl.getInstance().init(appContext);
    }

    /**
     * Does nothing when a loader is already set, so a loader from attachLoader takes priority over
     * the locator.
     */
    private void createLoader(MasterLocator masterLocator) {
        Object[] objArr = {masterLocator};
        ChangeQuickRedirect changeQuickRedirect = LocateController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "646a5455a21090276ab368c2c3987d5c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "646a5455a21090276ab368c2c3987d5c");
        } else if (this.locationLoader != null) {
        } else {
            // Sets the channel first. The user id and uuid are copied from AppInfo only when they
            // are non-empty, which means setUserId and setUuid must come first.
            LocationUtils.setChannel(LocationUtils.CHANNEL.MEITUAN);
            if (!TextUtils.isEmpty(AppInfo.getInstance(appContext).getExtraInfo())) {
                LocationUtils.setUserid(AppInfo.getInstance(appContext).getExtraInfo());
            }
            if (!TextUtils.isEmpty(AppInfo.getInstance(appContext).getUploadPath())) {
                LocationUtils.setUuid(AppInfo.getInstance(appContext).getUploadPath());
            }
            // Requests GPS and tags the business id. addObserver builds its fallback loader with
            // the same options.
            com.meituan.android.common.locate.WebViewLoader locationOptions = new com.meituan.android.common.locate.loader.LoaderConfig();
            locationOptions.put("isNeedGps", "TRUE");
            locationOptions.put("business_id", "biz_mtnavi");
            // Built with the navi_instant load strategy for this controller's business id and the
            // given locator.
            this.locationLoader = com.meituan.android.privacy.locate.PrivacyLocationLoaderFactory.create(null, LOCATE_BIZ_ID, masterLocator).createLoader(appContext, LocationLoaderFactory.LoadStrategy.navi_instant, locationOptions);
        }
    }

    /**
     * Returns null for null input. Otherwise it wraps the input in a LocationResult whose
     * MtLocation is named by location type and filled from the navigation fields.
     */
    public static LocationResult convertLocationInfo(@NonNull LocationInfo naviLocationInfo) {
        Object[] objArr = {naviLocationInfo};
        ChangeQuickRedirect changeQuickRedirect = LocateController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "f09eedd394f326959a715f3fce19b8f1", 4611686018427387904L)) {
            return (LocationResult) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "f09eedd394f326959a715f3fce19b8f1");
        } else if (naviLocationInfo == null) {
            return null;
        } else {
            LocationResult locationResult = new LocationResult();
            locationResult.locationInfo = naviLocationInfo;
            // The bundle comes from the location cached under "record_location". With no cached
            // location, no bundle is attached.
            MtLocation location = LocationCache.getLocation("record_location");
            Bundle bundle = location != null ? location.o() : null;
            // Type 0 gives "mars", type 1 gives "gears", and any other type, or missing type info,
            // gives "unknow".
            if (naviLocationInfo.getLocTypeInfo() != null) {
                locationResult.mtLocation = new MtLocation(locationTypeName(naviLocationInfo.getLocTypeInfo().getLocType()));
            } else {
                locationResult.mtLocation = new MtLocation("unknow");
            }
            if (locationResult.mtLocation == null) {
                return null;
            }
            if (bundle != null) {
                // gpsQuality and deviceBearing are written into the bundle taken from the cached
                // location before it is passed to the new MtLocation.
                bundle.putInt("gpsQuality", naviLocationInfo.getGpsQuality());
                bundle.putFloat("deviceBearing", naviLocationInfo.getDeviceBearing());
                locationResult.mtLocation.a(bundle);
            }
            // Each remaining navigation field is passed to the new MtLocation. getNaviLatLng must
            // return non-null, or this throws NullPointerException.
            locationResult.mtLocation.c(naviLocationInfo.getAltitude());
            locationResult.mtLocation.a(naviLocationInfo.getAccuracy());
            locationResult.mtLocation.c(naviLocationInfo.getBearing());
            locationResult.mtLocation.a(naviLocationInfo.getNaviLatLng().getLatitude());
            locationResult.mtLocation.b(naviLocationInfo.getNaviLatLng().getLongitude());
            locationResult.mtLocation.b(naviLocationInfo.getSpeed());
            locationResult.mtLocation.a(naviLocationInfo.getTime());
            return locationResult;
        }
    }

    public void setNetworkType(int networkType) {
        Object[] objArr = {new Integer(networkType)};
        ChangeQuickRedirect changeQuickRedirect = LocateController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e70e4f9c91549e53d0c8fd10b2a44c47", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e70e4f9c91549e53d0c8fd10b2a44c47");
            return;
        }
        // Logs the code first, then hands it to UploadFileControl.setEnvironment.
        LocateNaviLogger.logWithTimestamp("setNetworkEnvironment::networkcode:" + networkType);
        UploadFileControl.getInstance().setEnvironment(networkType);
    }

    public void setUuid(String uuid) {
        Object[] objArr = {uuid};
        ChangeQuickRedirect changeQuickRedirect = LocateController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d56a02d36f3b08bfdf8ee6cda0771266", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d56a02d36f3b08bfdf8ee6cda0771266");
            return;
        }
        // Stored as the AppInfo upload path, which createLoader passes to LocationUtils.setUuid.
        // The report uses uuid + "", so a null uuid is reported as "null".
        AppInfo.getInstance(appContext).setUploadPath(uuid);
        MapLocateReporter.reportEvent(301, "setUuid", uuid + "");
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    /**
     * @deprecated 启动定位
     */
    @Deprecated
    public synchronized void startLoad() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = LocateController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b756819f842ccc5cae1cd5df67e5094d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b756819f842ccc5cae1cd5df67e5094d");
            return;
        }
        MapLocateReporter.getInstance(appContext);
        MapLocateReporter.reportEvent(301, "LocateController::startLoad", "");
        // Retries the attach when an earlier one failed or lacked permission.
        if (!this.initialized && this.locationLoader != null) {
            attachLoader(this.locationLoader);
        }
        // Missing collectors and the extra-GPS mode both stop here, and both report the same empty
        // event.
        if (this.sensorManager == null || this.loaderManager == null || this.useExtraGpsData) {
            MapLocateReporter.reportEvent(301, "LocateController::startLoad", "");
        } else if (this.locationLoader == null) {
            MapLocateReporter.reportEvent(301, "LocateController::startLoad", "mLoader is null ");
        } else {
            // Uses the permission cached by the last attach or addObserver, without checking it
            // again.
            if (this.hasPermission) {
                // Single mode loads the native library, pushes the mode and path and loads the
                // cache data, in the same order addObserver uses, before any collector starts.
                if (isSingleMode()) {
                    NaviEngineProxy.getInstance().loadNaviSo(appContext);
                    NaviEngineProxy.getInstance().setLocateMode(locateMode);
                    refreshNaviPath();
                    ConfigCenter.initCacheData(appContext);
                }
                // The start time is recorded before the collectors start. removeObserver resets it
                // when the last listener leaves.
                LocatePerformance.getInstance().recordStartLocate();
                this.loaderManager.startGpsCollection(this.locationLoader);
                this.sensorManager.startSensors();
            } else {
                MapLocateReporter.reportEvent(301, "LocateController::startLoad", "no permission");
            }
        }
    }

    /**
     * @deprecated 停止定位
     */
    @Deprecated
    public synchronized void stopLoad() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = LocateController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "793bc5066e5a60e381e67b6f3793df00", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "793bc5066e5a60e381e67b6f3793df00");
        } else if (this.sensorManager != null && this.loaderManager != null && appContext != null) {
            MapLocateReporter.getInstance(appContext);
            MapLocateReporter.reportEvent(301, "logic", "LocateController::stopLoad ");
            try {
                this.sensorManager.stopSensors();
                this.loaderManager.stopGpsCollection(this.locationLoader);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tests ApplicationInfo.FLAG_DEBUGGABLE (value 2) in the flags. Any Throwable, for example
     * from a null context, is reported and gives false.
     */
    public boolean isDebugBuild(Context paramContext) {
        Object[] objArr = {paramContext};
        ChangeQuickRedirect changeQuickRedirect = LocateController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e4b0ecdc127837094d0ef13c9bd44d42", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e4b0ecdc127837094d0ef13c9bd44d42")).booleanValue();
        }
        try {
            if ((paramContext.getApplicationInfo().flags & 2) == 0) {
                return false;
            }
            return true;
        } catch (Throwable e) {
            MapLocateReporter.reportEvent(301, "Exception", "LocateController::startLoad(LocateObsever obsever),isDebugVersion ");
            return false;
        }
    }

    /**
     * True only for listeners that addObserver recorded, which means they were added with
     * permission granted and extra GPS off.
     */
    public synchronized boolean hasObserver(LocationListener obsever) {
        Object[] objArr = {obsever};
        ChangeQuickRedirect changeQuickRedirect = LocateController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "767f36ef29b523c1fa1dffae14c39d58", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "767f36ef29b523c1fa1dffae14c39d58")).booleanValue();
        }
        return this.observerParams.containsKey(obsever);
    }

    public synchronized void addObserver(LocationListener obsever, int sensorType, int interval) {
        Object[] objArr = {obsever, new Integer(sensorType), new Integer(interval)};
        ChangeQuickRedirect changeQuickRedirect = LocateController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d65257c3f0673159ce02ea5bbf9f09e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d65257c3f0673159ce02ea5bbf9f09e2");
            return;
        }
        DebugLog.log("-- LocateController::startLoad");
        // A duplicate call neither restarts collection nor updates the pair. To change sensorType
        // or interval, remove the listener first.
        if (this.observerParams.containsKey(obsever)) {
            MapLocateReporter.reportEvent(301, "logic", "LocateController::startLoad(LocateObsever obsever),obsever already in list ");
            return;
        }
        // Permission is checked again for every new listener.
        this.hasPermission = PosEnvironment.checkLocationPermission(appContext);
        // Either retries the attach with the existing loader, or, when there is no loader but a
        // locator is kept, builds one with createLoader's options and attaches it. With neither
        // present, the collectors stay null and the check below returns.
        if (!this.initialized && this.locationLoader != null) {
            attachLoader(this.locationLoader);
        } else if (this.locationLoader == null && this.masterLocator != null) {
            com.meituan.android.common.locate.WebViewLoader locationOptions = new com.meituan.android.common.locate.loader.LoaderConfig();
            locationOptions.put("isNeedGps", "TRUE");
            locationOptions.put("business_id", "biz_mtnavi");
            this.locationLoader = com.meituan.android.privacy.locate.PrivacyLocationLoaderFactory.create(null, LOCATE_BIZ_ID, this.masterLocator).createLoader(appContext, LocationLoaderFactory.LoadStrategy.navi_instant, locationOptions);
            attachLoader(this.locationLoader);
        }
        if (this.sensorManager == null || this.loaderManager == null || this.useExtraGpsData) {
            MapLocateReporter.reportEvent(301, "logic", "LocateController::startLoad(LocateObsever obsever), not go into start ");
            return;
        }
        MapLocateReporter.getInstance(appContext);
        MapLocateReporter.reportEvent(301, "logic", "LocateController::startLoad(LocateObsever obsever) ");
        try {
            if (this.hasPermission && !this.useExtraGpsData) {
                // Same single-mode setup as in startLoad, done before the observer is recorded.
                if (isSingleMode()) {
                    NaviEngineProxy.getInstance().loadNaviSo(appContext);
                    NaviEngineProxy.getInstance().setLocateMode(locateMode);
                    refreshNaviPath();
                    ConfigCenter.initCacheData(appContext);
                }
                LocatePerformance.getInstance().recordStartLocate();
                // The listener is recorded before collection starts. Every added listener calls
                // startGpsCollection and startSensors again.
                Pair<Integer, Integer> pair = new Pair<>(sensorType, interval);
                this.observerParams.put(obsever, pair);
                this.loaderManager.startGpsCollection(this.locationLoader);
                this.sensorManager.startSensors();
            }
        } catch (Exception e) {
            // If the exception is thrown after the put, the listener stays recorded even though
            // collection may not have started.
            MapLocateReporter.reportEvent(301, "exception", "LocateController::startLoad(LocateObsever obsever)" + e.getMessage());
        }
    }

    /**
     * Collection stops only when the last listener is removed. With two listeners, the first
     * removal reports and returns; the second stops sensors and GPS and resets the counter. While
     * the collectors are null, the listener is not removed from the map.
     */
    public synchronized void removeObserver(LocationListener obsever) {
        Object[] objArr = {obsever};
        ChangeQuickRedirect changeQuickRedirect = LocateController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7497f9dfaabced17d372ded7cb327b75", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7497f9dfaabced17d372ded7cb327b75");
            return;
        }
        DebugLog.log("-- LocateController::stopLoad");
        if (this.sensorManager == null || this.loaderManager == null || appContext == null) {
            MapLocateReporter.reportEvent(301, "logic", "LocateController::stopLoad(LocateObsever obsever), not go into stopLoad ");
        } else if (!this.observerParams.containsKey(obsever)) {
            MapLocateReporter.reportEvent(301, "logic", "LocateController::stopLoad(LocateObsever obsever), not go into stopLoad ");
        } else {
            this.observerParams.remove(obsever);
            if (this.observerParams.size() >= 1) {
                MapLocateReporter.reportEvent(301, "logic", "LocateController::stopLoad(LocateObsever obsever) can not execute, because bigger than 1 obsever");
                return;
            }
            MapLocateReporter.getInstance(appContext);
            MapLocateReporter.reportEvent(301, "logic", "LocateController::stopLoad(LocateObsever obsever) ");
            try {
                locationCounter = 0;
                LocatePerformance.getInstance().resetStartLocate();
                this.sensorManager.stopSensors();
                this.loaderManager.stopGpsCollection(this.locationLoader);
            } catch (Exception e) {
                MapLocateReporter.reportEvent(301, "exception", "LocateController::stopLoad(LocateObsever obsever)" + e.getMessage());
            }
        }
    }

    /**
     * 获取该sensor的采样点数，sensorManager为空时返回0
     */
    public int getSampleCount(String sensorType) {
        Object[] objArr = {sensorType};
        ChangeQuickRedirect changeQuickRedirect = LocateController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "13c67975fce23d81c6d6350f1ca5e9db", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "13c67975fce23d81c6d6350f1ca5e9db")).intValue();
        }
        // sensorManager exists only after an attach that had permission, so before that this
        // returns 0.
        SensorCollector manager = this.sensorManager;
        if (manager == null) {
            return 0;
        }
        return manager.getSensorState(sensorType);
    }

    @Override
    public void setIsUseExtraGPSData(boolean value) {
        Object[] objArr = {new Byte(value ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = LocateController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a034db4831dc4a8f75c592587e03998c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a034db4831dc4a8f75c592587e03998c");
            return;
        }
        // Repeated calls with the same value do nothing. Switching on stops collection through
        // stopLoad, and switching off restarts it through startLoad. The observer map is left
        // untouched both ways.
        if (this.useExtraGpsData == value) {
            return;
        }
        this.useExtraGpsData = value;
        if (this.useExtraGpsData) {
            stopLoad();
        } else {
            startLoad();
        }
    }

    /**
     * 进行位置的分发
     */
    public synchronized void dispatchLocation(LocationInfo locationInfo, int sensorType, int interval) {
        Object[] objArr = {locationInfo, new Integer(sensorType), new Integer(interval)};
        ChangeQuickRedirect changeQuickRedirect = LocateController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5e791e263ba0ee3dba907a44dd8c4e48", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5e791e263ba0ee3dba907a44dd8c4e48");
        } else if (locationInfo == null) {
        } else {
            LocatePerformance.getInstance().recordGotFusion();
            // The conversion runs once, and every listener that qualifies receives the same
            // LocationResult instance.
            LocationResult result = convertLocationInfo(locationInfo);
            Set<LocationListener> keySet = this.observerParams.keySet();
            // Iterates over a copy, so a listener that calls removeObserver from onLocation on
            // this thread (the lock is reentrant) does not break the loop.
            for (LocationListener obsever : new ArrayList<>(keySet)) {
                if (obsever != null) {
                    Pair<Integer, Integer> pair = this.observerParams.get(obsever);
                    // The pair can be null when an earlier callback in this loop removed the
                    // listener.
                    if (pair != null) {
                        int obSensorType = pair.first.intValue();
                        // An interval of 0 is treated as 1, which avoids division by zero below.
                        int obInterval = pair.second.intValue() == 0 ? 1 : pair.second.intValue();
                        if (obSensorType == sensorType) {
                            // Example: a dispatch interval of 10 with a listener interval of 2
                            // gives step 5, so the listener gets fixes while the counter is 0, 5,
                            // 10 and so on. A listener interval larger than the dispatch interval
                            // gives step 0, which is raised to 1, so it gets every fix.
                            int step = interval / obInterval;
                            if (step < 1) {
                                step = 1;
                            }
                            if (locationCounter % step == 0) {
                                obsever.onLocation(result);
                            }
                        }
                    }
                }
            }
            // The counter changes only after delivery, and only for sensor type 1. Interval 1
            // resets it to 0, and an interval above 1 advances it. Other sensor types read the
            // counter left by the type-1 stream.
            if (sensorType == 1 && interval == 1) {
                locationCounter = 0;
            } else if (sensorType == 1 && interval > 1) {
                locationCounter++;
            }
        }
    }

    @Override
    public void onNaviPosEngineLog(String s) {
        Object[] objArr = {s};
        ChangeQuickRedirect changeQuickRedirect = LocateController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "70f3b0b6be26dfb7add78815efecf2d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "70f3b0b6be26dfb7add78815efecf2d3");
        } else if (!isSingleMode()) {
            handleNaviLog(s);
        }
    }

    /**
     * Empty or null lines are ignored. Every line is reported, then checked for the compress,
     * new-log and performance markers. Any exception is printed and swallowed.
     */
    public void handleNaviLog(final String naviLogStr) {
        Object[] objArr = {naviLogStr};
        ChangeQuickRedirect changeQuickRedirect = LocateController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6c53a73ccb4c04b6d23ca88b407a999b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6c53a73ccb4c04b6d23ca88b407a999b");
        } else if (TextUtils.isEmpty(naviLogStr)) {
        } else {
            try {
                MapLocateReporter.getInstance(appContext);
                MapLocateReporter.reportEvent(301, "onNaviPosEngineLog", "LocateController::onNaviPosEngineLog " + naviLogStr);
                // Debounce: the first compress line schedules an upload trigger 4000 ms later, and
                // the flag blocks further scheduling until that Runnable runs.
                if (!this.compressing && naviLogStr.contains("PE_CompressLog")) {
                    this.compressing = true;
                    BackgroundHandler.getInstance().postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            Object[] objArr2 = new Object[0];
                            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                            if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "a756923f03f3acbe903987734d3b3f82", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "a756923f03f3acbe903987734d3b3f82");
                                return;
                            }
                            try {
                                // The flag is cleared before the upload is triggered, so a later
                                // compress line can schedule again even if the trigger throws.
                                LocateController.setCompressing(LocateController.this, false);
                                // The default time zone id is added to the report, and the logged
                                // text is the line that started the delay.
                                String id = TimeZone.getDefault().getID();
                                DebugLog.log("EndZipTrigger--file:" + naviLogStr);
                                MapLocateReporter.reportEvent(301, "EndZipTrigger", "LocateController::onNaviPosEngineLog " + naviLogStr + " zone:" + id);
                                DebugLog.log("perform:onNaviPosEngineLog");
                                UploadFileControl.getInstance().triggerUpload();
                            } catch (Exception e) {
                                MapLocateReporter.reportEvent(301, "timezone", e.getLocalizedMessage());
                            }
                        }
                    }, 4000L);
                }
                if (naviLogStr.contains("PE_NewLog")) {
                    // "wifi" is tested before "cellular", so a line containing both counts only
                    // toward wifi.
                    if (naviLogStr.contains("wifi")) {
                        UninstallMonitor.getInstance().incrementWifiCount();
                    } else if (naviLogStr.contains("cellular")) {
                        UninstallMonitor.getInstance().incrementCellularCount();
                    }
                }
                if (naviLogStr.contains("@perform_index_default")) {
                    // The line is stored as performance info first, then a report is scheduled.
                    LocatePerformance.getInstance().setPerformanceInfo(naviLogStr);
                    LocatePerformance.getInstance().scheduleReport();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps 0 to "mars" and 1 to "gears"; any other value gives "unknow".
     */
    private static String locationTypeName(int type) {
        Object[] objArr = {new Integer(type)};
        ChangeQuickRedirect changeQuickRedirect = LocateController.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "a714dca4091fcfdc711dc92aee103e0d", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "a714dca4091fcfdc711dc92aee103e0d") : type == 0 ? MARS_TYPE_NAME : type == 1 ? GEARS_TYPE_NAME : "unknow";
    }
}
