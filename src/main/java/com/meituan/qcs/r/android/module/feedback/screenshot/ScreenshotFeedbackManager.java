/*
 * Watches for screenshots while any of the app's activities is started, and records a statistics
 * event and a log line for each one. It also builds feedback page URLs and opens them through the
 * web view service. init wires three pieces in order: network config from FeedbackInfo, the
 * screenshot listener inside ScreenshotHelper, and an activity start/stop counter that switches
 * ScreenshotHelper on and off. The callback is stored last and is read later by buildPageUrl and
 * uploadFeedbackLog. One shared instance comes from getInstance through a holder class, and most
 * methods first let PatchProxy take over the call, skipping their own body when it does.
 */
package com.meituan.qcs.r.android.module.feedback.screenshot;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.screenshot.manager.ScreenshotManager;
import com.meituan.android.singleton.NetworkConfig;
import com.meituan.qcs.android.location.interceptor.city.CityInfo;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.android.module.feedback.api.FeedbackInfo;
import com.meituan.qcs.r.android.module.feedback.callback.FeedbackCallback;
import com.meituan.qcs.r.android.module.feedback.log.LogUploader;
import com.meituan.qcs.r.android.module.share.api.IShareActivityRouter;
import com.meituan.qcs.r.location.LocationManager;
import com.meituan.qcs.r.module.knb.api.IWebViewService;
import com.meituan.qcs.r.module.network.converter.GsonProvider;
import com.meituan.qcs.r.module.toolkit.NumberParser;
import com.meituan.qcs.r.module.toolkit.PackageUtils;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.meituan.qcs.r.module.toolkit.statics.StatisticsHelper;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.driver.user.UserProfile;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.meituan.kernel.net.NetworkInfoProvider;

import java.util.HashMap;
import java.util.Map;

public class ScreenshotFeedbackManager {
    /**
     * Read by the PatchProxy guard at the top of this class's own methods; when isSupport reports
     * true, accessDispatch runs and the method body is skipped.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Shared tag passed to Logger, CarrierLogger and StatisticsHelper by every logging or tracking
     * call here.
     */
    private static final String logTag = "c";
    /**
     * Query parameter names appended by buildPageUrl; BU_EXT_KEY carries the JSON form of a
     * ScreenshotInfo.
     */
    private static final String USER_ID_KEY = "userId";
    private static final String LOC_CITY_KEY = "locCity";
    private static final String SYS_VER_KEY = "sysVer";
    private static final String SYS_NAME_KEY = "sysName";
    private static final String APP_NAME_KEY = "appName";
    private static final String APP_VER_KEY = "appVer";
    private static final String BU_EXT_KEY = "buExt";
    private static final String APP_NAME = "打车司机APP";

    /**
     * Resolved once when the class is loaded and used only by shareImage.
     */
    private static IShareActivityRouter shareRouter = ServiceLocator.getDefaultService(IShareActivityRouter.class);
    /**
     * Number of activities started but not yet stopped; reaching zero turns screenshot detection
     * off and leaving zero turns it on.
     */
    private short startedCount;

    /**
     * May be null; openPageUrl checks it before use and logs instead of opening.
     */
    private IWebViewService webViewService;

    /**
     * Null until init runs; buildPageUrl and uploadFeedbackLog dereference it without a check.
     */
    private FeedbackCallback callback;

    /**
     * Starts the activity counter at zero and looks up the web view service once, so later service
     * registration is not seen by this instance.
     */
    public ScreenshotFeedbackManager() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "986208a06e0db1beded1969c2d47eea6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "986208a06e0db1beded1969c2d47eea6");
            return;
        }
        startedCount = 0;
        webViewService = ServiceLocator.getDefaultService(IWebViewService.class);
    }

    private static class InstanceHolder {
        public static ChangeQuickRedirect quickRedirect;
        /**
         * Created when InstanceHolder is first initialized, which happens on the first get() call;
         * JVM class initialization makes this a single instance even when threads race.
         */
        private static ScreenshotFeedbackManager instance = new ScreenshotFeedbackManager();

        public InstanceHolder() {
        }

        public static ScreenshotFeedbackManager get() {
            return instance;
        }
    }

    public static ScreenshotFeedbackManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "886a4dc1b51aa348c415b6ba22e915f6", 4611686018427387904L)) {
            return (ScreenshotFeedbackManager) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "886a4dc1b51aa348c415b6ba22e915f6");
        }
        return InstanceHolder.get();
    }

    /**
     * 截屏组件初始化接口
     */
    public void init(Application application,
                     FeedbackCallback callback,
                     FeedbackInfo feedbackInfo) {
        if (PatchProxy.isSupport(new Object[]{application, callback, feedbackInfo}, this, quickRedirect, false, "aca37983d523ef43b1a581fc4e01c724", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{application, callback, feedbackInfo}, this, quickRedirect, false, "aca37983d523ef43b1a581fc4e01c724");
            return;
        }
        // The callback is assigned last; the screenshot and lifecycle paths never read it, so only
        // openPageWithScreenshot and log upload need init to have finished.
        initNetwork(application, feedbackInfo);
        // Listener registration comes before lifecycle registration, so the helper already holds
        // its ScreenshotManager when the first onActivityStarted calls setEnabled.
        registerScreenshotListener(application);
        registerLifecycleCallbacks(application);
        this.callback = callback;
    }

    /**
     * 注册页面声明周期监听，用于开启及关闭截图监听
     * @param application app
     */
    private void registerLifecycleCallbacks(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, this, quickRedirect, false, "a225a973f9c7f51d71ca8f01a492b957", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, quickRedirect, false, "a225a973f9c7f51d71ca8f01a492b957");
            return;
        }
        // The anonymous callback captures this manager and updates its startedCount; only the
        // started and stopped events do any work.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (PatchProxy.isSupport(new Object[]{activity, savedInstanceState}, this, quickRedirect, false, "f6cea3e897a9548066f6ffb1fa1b142d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{activity, savedInstanceState}, this, quickRedirect, false, "f6cea3e897a9548066f6ffb1fa1b142d");
                    return;
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (PatchProxy.isSupport(new Object[]{activity}, this, quickRedirect, false, "875fb92dbc0cee5d4f9eb6fcca5928ec", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{activity}, this, quickRedirect, false, "875fb92dbc0cee5d4f9eb6fcca5928ec");
                    return;
                }
                // Example: activity A starts with count 0, so detection is enabled and count
                // becomes 1; B starts, count 2; A stops, count 1; B stops, count 0 and detection
                // is disabled.
                if (startedCount <= 0) {
                    // 计数不为正时重置为 0，并开启截屏监听
                    startedCount = 0;
                    ScreenshotHelper.getInstance().setEnabled(true);
                }
                startedCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (PatchProxy.isSupport(new Object[]{activity}, this, quickRedirect, false, "9665d98cf8336d321e5fc0b097a2bee8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{activity}, this, quickRedirect, false, "9665d98cf8336d321e5fc0b097a2bee8");
                    return;
                }
                // If init runs while an activity is already started, its start was never counted,
                // so a stop can push the count below zero; it is clamped back to 0 and detection
                // is switched off.
                startedCount--;
                if (startedCount <= 0) {
                    startedCount = 0;
                    ScreenshotHelper.getInstance().setEnabled(false);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * 截屏服务注册接口
     * @param application app
     */
    public void registerScreenshotListener(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, this, quickRedirect, false, "11af29746a5efe310594f56c7d55aff2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, quickRedirect, false, "11af29746a5efe310594f56c7d55aff2");
            return;
        }
        // The builder's listener hands each detected screenshot's page name straight to
        // onScreenShot.
        ScreenshotManager screenshotManager = new ScreenshotManager.Builder()
                .setOnScreenshotListener(pageName -> this.onScreenShot(pageName))
                .build();
        // Any exception from helper init is swallowed, so init still goes on to register the
        // lifecycle callbacks and store the callback.
        try {
            ScreenshotHelper.getInstance().init(application, screenshotManager);
        } catch (Exception e) {
            //do nothing
        }
    }

    /**
     * 截屏回调：统计并记录日志
     * @param currentPageName 当前页
     */
    private void onScreenShot(String currentPageName) {
        if (PatchProxy.isSupport(new Object[]{currentPageName}, this, quickRedirect, false, "4a3e3a7015f168ab7807a11f0de00a4a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{currentPageName}, this, quickRedirect, false, "4a3e3a7015f168ab7807a11f0de00a4a");
            return;
        }
        // 统计
        trackPage(currentPageName);

        // Logged after the statistics call with the same page name, so each screenshot leaves both
        // a tracking event and a carrier log entry.
        CarrierLogger.logEventDefault(logTag, "onScreenShot", "currentPageName: " + currentPageName);
    }

    /**
     * 页面统计信息上报
     * <p>上报 b_qcs_v5f5h3nt_sc / c_dp2pj8j8</p>
     * <p>上报参数： page_name： 打点当前页面名称</p>
     * @param currentPageName 当前页面名称
     */
    private void trackPage(String currentPageName) {
        if (PatchProxy.isSupport(new Object[]{currentPageName}, this, quickRedirect, false, "3239a7b83084b47bd144802c48b0fdd6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{currentPageName}, this, quickRedirect, false, "3239a7b83084b47bd144802c48b0fdd6");
            return;
        }
        // A new map is built per screenshot holding only page_name, so nothing carries over
        // between events.
        Map<String, Object> map = new HashMap<>();
        map.put("page_name", currentPageName);
        StatisticsHelper.systemCheck(logTag, "b_qcs_v5f5h3nt_sc", "c_dp2pj8j8", map);
    }

    /**
     * 日志上传
     */
    private void uploadFeedbackLog() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "89ec44579da67ccf1ceba294fb4e7668", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "89ec44579da67ccf1ceba294fb4e7668");
            return;
        }
        // Whether upload happens is decided by LogUploader from the callback's debug flag.
        // Requires a non-null callback.
        LogUploader.uploadIfEnabled(callback.isDebug());
    }

    /**
     * 打开页面链接（无需携带截屏信息）
     */
    private void openPage(String url, String page) {
        if (PatchProxy.isSupport(new Object[]{url, page}, this, quickRedirect, false, "62192ebe94b2240a459c8d5561b08ef5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url, page}, this, quickRedirect, false, "62192ebe94b2240a459c8d5561b08ef5");
            return;
        }
        // Passing false makes buildPageUrl write orderStatus "-1" into the buExt JSON.
        openPageUrl(url, page, false);
    }

    /**
     * 打开页面并携带截屏信息
     */
    public void openPageWithScreenshot(String url, String page) {
        if (PatchProxy.isSupport(new Object[]{url, page}, this, quickRedirect, false, "9d266672892220719ed03c308f1e4b6a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url, page}, this, quickRedirect, false, "9d266672892220719ed03c308f1e4b6a");
            return;
        }
        // Passing true makes buildPageUrl write orderStatus "0" into the buExt JSON; this is the
        // only difference from openPage.
        openPageUrl(url, page, true);
    }

    /**
     * 组装带截屏信息的url并打开
     */
    private void openPageUrl(String url, String page, boolean isScreenshot) {
        if (PatchProxy.isSupport(new Object[]{url, page, isScreenshot ? (byte) 1 : (byte) 0}, this, quickRedirect, false, "db489d18686c13e3124adc6016ffb84b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url, page, isScreenshot ? (byte) 1 : (byte) 0}, this, quickRedirect, false, "db489d18686c13e3124adc6016ffb84b");
            return;
        }
        // The URL is built even when webViewService is null; an empty string from buildPageUrl is
        // still passed to openUrl.
        String jumpUrl = buildPageUrl(url, page, isScreenshot);
        if (webViewService != null) {
            // The page opens on whatever activity ForegroundTracker reports as topmost at call
            // time.
            webViewService.openUrl(ForegroundTracker.getInstance().getTopActivity(), jumpUrl);
        } else {
            Logger.trace(logTag, "WebViewActivityService is null.");
        }
    }

    private String buildPageUrl(String url, String page, boolean isScreenshot) {
        if (PatchProxy.isSupport(new Object[]{url, page, isScreenshot ? (byte) 1 : (byte) 0}, this, quickRedirect, false, "19f4ced0350215e1b8d179c91f268ed1", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url, page, isScreenshot ? (byte) 1 : (byte) 0}, this, quickRedirect, false, "19f4ced0350215e1b8d179c91f268ed1");
        }
        // The base address comes from callback.getFeedbackUrl(), not from url. The url and page arguments
        // only travel inside the buExt JSON. Requires init to have set callback first.
        Uri uri = parseUri(callback.getFeedbackUrl());
        // parseUri returns null when Uri.parse throws; the caller then gets an empty URL instead
        // of an exception.
        if (uri == null) {
            return "";
        }

        Uri.Builder builder = uri.buildUpon();
        if (builder == null) {
            return "";
        }
        UserProfile userProfile = UserManagerImpl.getInstance().getUserProfile();
        // The userId parameter carries the company code. For example, a logged-out user, or a
        // logged-in one with an empty code, sends userId=0.
        String companyCode = userProfile.isLoggedIn()
                && !TextUtils.isEmpty(userProfile.getCompanyCodeOrEmpty()) ? userProfile.getCompanyCodeOrEmpty() : "0";
        builder.appendQueryParameter(USER_ID_KEY, companyCode);

        // Defaults give locCity "0_null" when no city is known; a city with id "10" and name N
        // gives "10_N".
        int cityCode = 0;
        String cityStr = "null";
        CityInfo cityInfo = LocationManager.getInstance().getCity();
        if (cityInfo != null && cityInfo.getCityId() != null) {
            cityCode = NumberParser.parseInt(cityInfo.getCityId());
            cityStr = cityInfo.getCityName();
        }
        builder.appendQueryParameter(LOC_CITY_KEY, cityCode + "_" + cityStr);

        // RELEASE is the Android version string, such as "13", not the numeric API level.
        builder.appendQueryParameter(SYS_VER_KEY, Build.VERSION.RELEASE);
        builder.appendQueryParameter(SYS_NAME_KEY, "android");
        builder.appendQueryParameter(APP_NAME_KEY, APP_NAME);
        // The same PackageUtils version code also feeds the network provider's getVersionCode, so
        // both report one value.
        builder.appendQueryParameter(APP_VER_KEY, String.valueOf(PackageUtils.getVersionCode()));

        // Fields are set on a fresh object and serialized by the shared Gson; appendQueryParameter
        // then percent-encodes the JSON so it survives as one query value.
        ScreenshotInfo feedbackInfo = new ScreenshotInfo();
        feedbackInfo.url = url;
        feedbackInfo.page = page;
        feedbackInfo.orderStatus = isScreenshot ? "0" : "-1";
        builder.appendQueryParameter(BU_EXT_KEY, GsonProvider.getGson().toJson(feedbackInfo));

        // The full URL, including every appended parameter, goes to the trace log before it is
        // returned.
        Logger.trace(logTag, "jump url:" + builder.toString());
        return builder.toString();
    }

    private void initNetwork(Application application, FeedbackInfo feedbackInfo) {
        if (PatchProxy.isSupport(new Object[]{application, feedbackInfo}, this, quickRedirect, false, "4e637fff3dadc0cc5abe0a39100539f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{application, feedbackInfo}, this, quickRedirect, false, "4e637fff3dadc0cc5abe0a39100539f4");
            return;
        }

        // Each getter reads feedbackInfo on every call rather than copying values at init, so the
        // network layer sees whatever that object returns at request time.
        NetworkConfig.init(application, new NetworkInfoProvider() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public long getUserId() {
                if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "784b558e10d1a571cdfd70e271e1c1be", 4611686018427387904L)) {
                    return (long) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "784b558e10d1a571cdfd70e271e1c1be");
                }
                return feedbackInfo.getUserId();
            }

            @Override
            public long getCityId() {
                if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "5a5d33f0617a1817d93dc78ca23aea76", 4611686018427387904L)) {
                    return (long) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "5a5d33f0617a1817d93dc78ca23aea76");
                }
                return feedbackInfo.getCityId();
            }

            @Override
            public String getUuid() {
                if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "ce943525702787ac809dc72a3f6359dc", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "ce943525702787ac809dc72a3f6359dc");
                }
                return feedbackInfo.getUuid();
            }

            @Override
            public int getVersionCode() {
                if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "3f1ae74f5bf31a15dd2c52ad81bf9a71", 4611686018427387904L)) {
                    return (int) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "3f1ae74f5bf31a15dd2c52ad81bf9a71");
                }
                // Unlike the other three getters, the version code comes from PackageUtils and not
                // from feedbackInfo.
                return PackageUtils.getVersionCode();
            }
        });
    }

    private static void shareImage(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, null, quickRedirect, true, "c96a4129e73c63e7fd95bcf62a8d11ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{path}, null, quickRedirect, true, "c96a4129e73c63e7fd95bcf62a8d11ed");
            return;
        }
        // An empty or null path only writes a trace line; otherwise a bean built with two empty
        // strings is marked as an image share and handed to the router with the topmost activity.
        if (!TextUtils.isEmpty(path)) {
            ShareBaseBean bean = new ShareBaseBean("", "");
            bean.setImagePath(path);
            bean.setShareImage(true);
            shareRouter.startShare(ForegroundTracker.getInstance().getTopActivity(), bean);
        } else {
            Logger.trace(logTag, "imagePath is null");
        }
    }

    /**
     * Wraps Uri.parse so that any exception is logged with its stack trace and turned into a null
     * return for buildPageUrl to check.
     */
    private Uri parseUri(String uriData) {
        if (PatchProxy.isSupport(new Object[]{uriData}, this, quickRedirect, false, "aee1bdaf7ab31c77cab545eeddcf5da4", 4611686018427387904L)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{uriData}, this, quickRedirect, false, "aee1bdaf7ab31c77cab545eeddcf5da4");
        }
        try {
            return Uri.parse(uriData);
        } catch (Exception e) {
            Logger.trace(logTag, Log.getStackTraceString(e));
        }
        return null;
    }

}
