/*
 * Holds app-wide switches, thresholds and lists, each mapped to its JSON key through Gson's
 * @SerializedName; CommandDispatcher reads remoteCommands from every instance the config stream
 * emits. Defaults are set in a fixed order. The static block fills three shared lists when the
 * class first initializes, field initializers run at construction, and the constructor body then
 * asks ServiceLocator for an IConfigHook and assigns the rest. Keys present in the parsed JSON
 * replace these defaults once construction is done. Many default lists are fixed-size
 * Arrays.asList views, so adding to or removing from them throws unless the JSON supplied a
 * replacement list.
 */
package com.meituan.qcs.r.module.config.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.rider.module.config.IConfigHook;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GlobalConfig {
    public static ChangeQuickRedirect patchRedirect;
    public static final int LEVEL_ZERO = 0;
    public static final int LEVEL_ONE = 1;
    public static final int LEVEL_TWO = 2;
    public static final int LEVEL_THREE = 3;
    public static final int OPTION_TWO = 2;
    public static final int OPTION_ONE = 1;
    /**
     * Filled by the static block at the end of the class. Java runs that block when the class
     * initializes, before any constructor. The instance fields that default to these lists
     * therefore see them non-null, even though the block comes later in the source.
     */
    private static final List<String> failOverDefaultList;
    private static final List<String> naviUrlPrefixes;
    private static final List<String> naviTileApiPaths;
    /**
     * Fields like this one, with no initializer and no constructor assignment, are false or 0
     * whenever the JSON omits their key.
     */
    @SerializedName("dynamicTtsPriorityEnable")
    public boolean dynamicTtsPriorityEnable;
    @SerializedName("rs_source")
    public int rsSource;
    @SerializedName("aopOpen")
    public boolean aopOpen;
    /**
     * Looked up once in the constructor and read only there, to pick showLoginFloat's default; it
     * is null when no IConfigHook is registered.
     */
    private IConfigHook configHook;
    @SerializedName("mtlocation")
    public boolean mtLocation = false;
    /**
     * Defaults to the shared static list itself, not a copy, so every instance without a JSON
     * value holds the same fixed-size list. A set() through one instance is seen by all, and add()
     * or remove() throws UnsupportedOperationException.
     */
    @SerializedName("failOverWhiteList")
    public List<String> failOverWhiteList = failOverDefaultList;
    /**
     * Maps each command key to an expiry, read by CommandDispatcher.runDueCommands. That method
     * runs a command while ServerClock's current millis are at or before the value. With the empty
     * default, no command runs when the key is missing.
     */
    @SerializedName("remoteCommands")
    public Map<String, Long> remoteCommands = new HashMap<>();
    @SerializedName("workOffLocUploadMin")
    public int workOffLocUploadMin = 5;
    @SerializedName("workOffLocUpload")
    public boolean workOffLocUpload = false;
    @SerializedName("soundPlayerType")
    public int soundPlayerType = 3;
    @SerializedName("monitorWatchDog")
    public boolean monitorWatchDog = false;
    @SerializedName("monitorWatchDogInterval")
    public int monitorWatchDogInterval = 5;
    @SerializedName("enableWsChannel")
    public boolean enableWsChannel = true;
    @SerializedName("workOffContinueUploadPeriod")
    public int workOffContinueUploadPeriod = 600;
    @SerializedName("workOffContinuesUploadInterval")
    public int workOffContinuesUploadInterval = 3;
    @SerializedName("wsUploadLocationInterval")
    public int wsUploadLocationInterval = 3;
    @SerializedName("enableOldLocation")
    public boolean enableOldLocation = true;
    /**
     * A new mutable ArrayList per instance, unlike the Arrays.asList defaults further down.
     */
    @SerializedName("forbidBannerPage")
    public List<String> forbidBannerPage = new ArrayList<>();
    @SerializedName("getOrderActivitiesTimeoutSecond")
    public int getOrderActivitiesTimeoutSecond = 1;
    @SerializedName("hookGlide")
    public boolean hookGlide = true;
    @SerializedName("enableHookHandler")
    public boolean enableHookHandler = true;
    @SerializedName("enableRApiChannel")
    public boolean enableRApiChannel = false;
    @SerializedName("netTrafficReportLevel")
    public int netTrafficReportLevel = 2;
    @SerializedName("enableNetTraffic")
    public boolean enableNetTraffic = true;
    @SerializedName("reportLaunchWithResult")
    public boolean reportLaunchWithResult = false;
    @SerializedName("openTtsError")
    public boolean openTtsError = false;
    @SerializedName("openTtsData")
    public boolean openTtsData = false;
    @SerializedName("enableXPolling")
    public boolean enableXPolling = true;
    @SerializedName("enableShadow")
    public boolean enableShadow = true;
    @SerializedName("sampleRate")
    public int sampleRate = 16000;
    @SerializedName("bitRate")
    public int bitRate = 32768;
    @SerializedName("encoding")
    public int encoding = 2;
    @SerializedName("audioSource")
    public int audioSource = 1;
    /** Whether the in-car voice (XVoice) is on. */
    @SerializedName("voiceEnabled")
    public boolean voiceEnabled = false;
    /** Keys of the smart features that are on; none when missing. */
    @SerializedName("smartWhiteList")
    public List<String> smartWhiteList;
    /** Whether the float window shows while the app is in the background. */
    @SerializedName("floatWindowEnabled")
    public boolean floatWindowEnabled = false;
    @SerializedName("inCrashUploadBlacklist")
    public boolean inCrashUploadBlacklist = false;
    @SerializedName("enableFlutter")
    public boolean enableFlutter = false;
    @SerializedName("enableSavior")
    public boolean enableSavior = false;
    /**
     * Built per instance with Arrays.asList, so the list is not shared but is fixed-size: set()
     * works while add() and remove() throw. The same holds for the other per-instance
     * Arrays.asList defaults below.
     */
    @SerializedName("enableFlutterPage")
    public List<String> enableFlutterPage = Arrays.asList("inTripFlutterEnable", "workbench");
    /**
     * A JSON array for this key replaces the whole default list of five hosts; it does not add to
     * them.
     */
    @SerializedName("webHostWhiteList")
    public List<String> webHostWhiteList = Arrays.asList("passport.app.example", "kf.partner.example",
            "passport.fe.st.app.example", "kf.partner-test.example", "verify.app.example");
    @SerializedName("iviPhone")
    public List<String> iviPhone = new ArrayList<>();
    @SerializedName("banFlutterPageExitAnimation")
    public boolean banFlutterPageExitAnimation = false;
    @SerializedName("inTripPageCloseException")
    public boolean inTripPageCloseException = false;
    @SerializedName("allowNewOrderNavi")
    public boolean allowNewOrderNavi = true;
    @SerializedName("camera1Brand")
    public List<String> camera1Brand = Arrays.asList("OC105");
    @SerializedName("pushInterceptor")
    public boolean pushInterceptor = true;
    @SerializedName("ultrasonicOn")
    public boolean ultrasonicOn = false;
    @SerializedName("ultrasonicStopTimeKey")
    public int ultrasonicStopTimeKey = 120;
    @SerializedName("dispatchCardPacking")
    public boolean dispatchCardPacking = false;
    @SerializedName("useApiNavType")
    public boolean useApiNavType = false;
    @SerializedName("vendorStrategy")
    public int vendorStrategy = 1;
    @SerializedName("consistencyEnabled")
    public boolean consistencyEnabled = false;
    @SerializedName("fdStrategyOpen")
    public boolean fdStrategyOpen = false;
    @SerializedName("fdThreshold")
    public float fdThreshold = 0.85F;
    @SerializedName("loganUploadEnable")
    public boolean loganUploadEnable = false;
    @SerializedName("loganUploadDate")
    public String loganUploadDate = "";
    @SerializedName("isAddCarrierToLogAdapter")
    public boolean isAddCarrierToLogAdapter = false;
    @SerializedName("openNaviSdkReport")
    public boolean openNaviSdkReport = false;
    @SerializedName("uploadLocationRateSample")
    public int uploadLocationRateSample = 5;
    @SerializedName("lowSpeedLimit")
    public int lowSpeedLimit = 15;
    @SerializedName("topTrafficCount")
    public int topTrafficCount = 15;
    @SerializedName("collectTrafficThreshold")
    public int collectTrafficThreshold = -1;
    @SerializedName("reportTrafficThreshold")
    public int reportTrafficThreshold = -1;
    @SerializedName("enableFDWatchDog")
    public boolean enableFDWatchDog = false;
    @SerializedName("enableThreadWatchDog")
    public boolean enableThreadWatchDog = false;
    @SerializedName("enableMemoryWatchDog")
    public boolean enableMemoryWatchDog = false;
    @SerializedName("enableStderrWatchdog")
    public boolean enableStderrWatchdog = false;
    @SerializedName("enableDumpMemoryMap")
    public boolean enableDumpMemoryMap = false;
    @SerializedName("enableSigQuitHandler")
    public boolean enableSigQuitHandler = false;
    @SerializedName("crashReportCount")
    public int crashReportCount = 5;
    @SerializedName("trafficSnifferThreshold")
    public int trafficSnifferThreshold = 1024;
    @SerializedName("grabOrderShowTimeout")
    public int grabOrderShowTimeout = 23;
    @SerializedName("assignOrderShowTimeout")
    public int assignOrderShowTimeout = 5;
    @SerializedName("ttsParamMixMode")
    public int ttsParamMixMode = 0;
    @SerializedName("getRunningOrderTime")
    public int getRunningOrderTime = 30;
    @SerializedName("knbDecodeOpen")
    public boolean knbDecodeOpen = false;
    @SerializedName("knbSampleSize")
    public int knbSampleSize = 2;
    @SerializedName("popupOpen")
    public boolean popupOpen = false;
    @SerializedName("shouldDetectBackGround")
    public boolean shouldDetectBackGround = false;
    @SerializedName("detectBackGroundDelaySeconds")
    public int detectBackGroundDelaySeconds = 1;
    @SerializedName("driverBizEnable")
    public boolean driverBizEnable = false;
    @SerializedName("loadingFlutterPage")
    public List<String> loadingFlutterPage = Arrays.asList("waybillInTrip", "ConfirmWaybillVC", "grabOrder", "assignOrder");
    @SerializedName("knbPreloadEnabled")
    public boolean knbPreloadEnabled = false;
    /** The KNB pages' WebView cache mode; -1 is WebSettings.LOAD_DEFAULT. */
    @SerializedName("knbCacheMode")
    public int knbCacheMode = -1;
    /** The KNB pages' mode; 3 is the taxi mode. */
    @SerializedName("knbMode")
    public int knbMode = 0;
    @SerializedName("skipDisableAssistBlock")
    public boolean skipDisableAssistBlock = false;
    @SerializedName("allowTXForeService")
    public boolean allowTXForeService = false;
    @SerializedName("backAliveOpen")
    public boolean backAliveOpen = true;
    @SerializedName("savePowerOpen")
    public boolean savePowerOpen = true;
    @SerializedName("batteryOptimize")
    public boolean batteryOptimize = true;
    @SerializedName("autoMeterOpen")
    public boolean autoMeterOpen = false;
    @SerializedName("spareRouteOpen")
    public boolean spareRouteOpen = false;
    @SerializedName("enableAutoZoom")
    public boolean enableAutoZoom = false;
    @SerializedName("routeTimeThreshold")
    public int routeTimeThreshold = 10000;
    @SerializedName("hookOnTopCrash")
    public boolean hookOnTopCrash = false;
    @SerializedName("cameraIdNewFeature")
    public boolean cameraIdNewFeature = true;
    @SerializedName("cameraFeature")
    public int cameraFeature = 0;
    @SerializedName("enableFlutterFpsReport")
    public boolean enableFlutterFpsReport = false;
    @SerializedName("enableKillAllProcessWhenFinish")
    public boolean enableKillAllProcessWhenFinish = false;
    @SerializedName("allowInitMtLoc")
    public boolean allowInitMtLoc = false;
    @SerializedName("maxFileSize")
    public int maxFileSize = 100;
    @SerializedName("enableFileStatistics")
    public boolean enableFileStatistics = false;
    /**
     * A fresh empty HashMap per instance, so a missing key leaves it empty rather than null.
     */
    @SerializedName("switchBgAlertIntrip")
    public Map<String, String> switchBgAlertIntrip = new HashMap<>();
    @SerializedName("allowInitTrafficStrategy")
    public boolean allowInitTrafficStrategy = false;
    @SerializedName("trafficStrategyThreshold")
    public int trafficStrategyThreshold = 1536;
    @SerializedName("logcatThreshold")
    public int logcatThreshold = 200;
    /**
     * Has no initializer; the constructor sets it from the hook. A showLoginFloat key in the JSON,
     * written after construction, overrides that value.
     */
    @SerializedName("showLoginFloat")
    public boolean showLoginFloat;
    @SerializedName("reportNavVoice")
    public boolean reportNavVoice;
    @SerializedName("connectMeishiTimeout")
    public long connectMeishiTimeout;
    @SerializedName("waitMeishiLaunchTime")
    public long waitMeishiLaunchTime;
    @SerializedName("meishiHeartTimeout")
    public long meishiHeartTimeout;
    @SerializedName("newOrderRefactoring")
    public boolean newOrderRefactoring;
    @SerializedName("enableProxyRunnable")
    public boolean enableProxyRunnable;
    @SerializedName("isDeleteBigFile")
    public boolean isDeleteBigFile;
    @SerializedName("camera1FocusOrder")
    public boolean camera1FocusOrder;
    @SerializedName("enableAssistAbility")
    public boolean enableAssistAbility;
    @SerializedName("forbidCatLogPathList")
    public List<String> forbidCatLogPathList;
    @SerializedName("enableAdvert")
    public boolean enableAdvert;
    @SerializedName("enablePagelessRoute")
    public boolean enablePagelessRoute;
    @SerializedName("enableFlutterEngineNow")
    public boolean enableFlutterEngineNow;
    @SerializedName("ordercenterConsistency")
    public boolean ordercenterConsistency;
    /**
     * Has no initializer; the constructor points it at the shared static naviUrlPrefixes list.
     */
    @SerializedName("mtNaviS3UrlList")
    public List<String> mtNaviS3UrlList;
    @SerializedName("mtNaviUrlList")
    public List<String> mtNaviUrlList;
    /**
     * From here to the last field, nothing is initialized or set in the constructor, so each field
     * is null, false or 0 when its key is absent. locationPair and schemeWhiteList are then null,
     * not empty lists.
     */
    @SerializedName("cameraHookEnabled")
    public boolean cameraHookEnabled;
    @SerializedName("vdrActive")
    public int vdrActive;
    @SerializedName("locationPair")
    public List<String> locationPair;
    @SerializedName("schemeWhiteList")
    public List<String> schemeWhiteList;
    @SerializedName("imDebugEnabled")
    public boolean imDebugEnabled;
    @SerializedName("knbCatEnabled")
    public boolean knbCatEnabled;
    @SerializedName("knbCatType")
    public int knbCatType;
    @SerializedName("trackingEnabled")
    public boolean trackingEnabled;
    @SerializedName("uploadEnabled")
    public boolean uploadEnabled;
    @SerializedName("vdrConnected")
    public int vdrConnected;
    @SerializedName("netDisconnected")
    public boolean netDisconnected;
    @SerializedName("bridgeState")
    public int bridgeState;
    @SerializedName("retryIntervalSeconds")
    public int retryIntervalSeconds;

    /**
     * Runs after all field initializers above, and every construction queries ServiceLocator for
     * the hook.
     */
    public GlobalConfig() {
        this.configHook = ServiceLocator.getDefaultService(IConfigHook.class);
        IConfigHook iConfigHook = this.configHook;
        // With no hook registered, the login float defaults to false.
        this.showLoginFloat = iConfigHook != null ? iConfigHook.shouldShowLoginFloat() : false;
        // The false assignments match Java's own default. The ones that change a missing key's
        // value are the three timeouts, enableAssistAbility, enableAdvert, ordercenterConsistency
        // and the three lists.
        this.reportNavVoice = false;
        this.connectMeishiTimeout = 50000L;
        this.waitMeishiLaunchTime = 5000L;
        this.meishiHeartTimeout = 40000L;
        this.newOrderRefactoring = false;
        this.enableProxyRunnable = false;
        this.isDeleteBigFile = false;
        this.camera1FocusOrder = false;
        this.enableAssistAbility = true;
        // A new four-path list per instance, fixed-size; unlike the two navi lists below, it is
        // not shared between instances.
        this.forbidCatLogPathList = Arrays.asList("/r/api/v2/travel/getRealTimeOrderInfo", "/r/api/v1/location/uploadLocation", "/r/api/v2/driver/getWorkStatus", "/r/api/v1/order/getRunningOrderInfo");
        this.enableAdvert = true;
        this.enablePagelessRoute = false;
        this.enableFlutterEngineNow = false;
        this.ordercenterConsistency = true;
        // Both navi lists reuse the static lists, so every default instance shares them by
        // reference.
        this.mtNaviS3UrlList = naviUrlPrefixes;
        this.mtNaviUrlList = naviTileApiPaths;
    }

    static {
        // Runs once, when the class initializes. Each list is fixed-size and used by reference as
        // a field default, so changing an element through any instance's field changes that
        // default for every GlobalConfig.
        failOverDefaultList = Arrays.asList("location/uploadLocation", "location/uploadEvent", "rider/getRiderStatus", "auth/setPushToken");
        naviUrlPrefixes = Arrays.asList("/pos-engine/", "/mt-navi-playback/", "/mt-navi-performance/", "/mt-navi-log/");
        naviTileApiPaths = Arrays.asList("/tile/bigmap", "/tile/dem", "/tile/source", "/tile/style", "/render/traffic", "/tile/vector", "/locate/v3/sdk/loc", "/direction/driving/v1", "/direction/roadnetwork/v1", "/direction/eta_traffic/v1", "/api/navi/driving_navi/v2", "/api/navi/roadnetwork/v2", "/api/navi/eta_traffic/v2");
    }
}
