/*
 * Process-wide singleton that stores the application context and app identity, then starts the
 * navigation SDK, statistics monitor, a reflectively loaded push module and log collection from
 * one init call. init stores its state first, and the start-up helpers read that state from the
 * instance fields, so each helper sees the context and AppInfo just set. getAppId and getUuid
 * serve both SDK start-up and outside callers. getAppId throws until an AppInfo with an id other
 * than -1 is stored, while getUuid falls back to a device UUID. Privacy consent and server
 * switching are separate entry points that forward straight to the map and navigation SDKs.
 */
package com.meituan.qcs.android.navi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.common.pos.i;
import com.meituan.qcs.android.navi.base.statistics.Pv4Reporter;
import com.meituan.qcs.android.navi.base.util.AndroidUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.api.inside.model.NaviGlobalSettings;
import com.meituan.sankuai.navisdk.init.InitManager;
import com.meituan.sankuai.navisdk.init.NaviInit;
import com.meituan.sankuai.navisdk.log.LogManager;
import com.meituan.uuid.GetUUID;
import com.tencent.map.navi.TencentNavi;
import com.tencent.tencentmap.mapsdk.maps.TencentMapInitializer;

import java.lang.reflect.Method;

/**
 * Process-wide holder of the app context and AppInfo. init must run before getAppId, getUuid or
 * initNaviSdk give meaningful results.
 */
public class NaviManager {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Replaced on each init, including by null, after which getAppId throws and getUuid uses the
     * device UUID.
     */
    private AppInfo appInfo;
    /**
     * Holds the application context when one is available, so the singleton does not keep an
     * Activity alive; null until init receives a non-null context.
     */
    private Context context;

    /**
     * 获取NaviManager实例对象的方法
     */
    public static NaviManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "c8a295b03ca5907eea00d3ada3a68faa", 4611686018427387904L)) {
            return (NaviManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "c8a295b03ca5907eea00d3ada3a68faa");
        }
        return InstanceHolder.getInstance();
    }

    /**
     * The INSTANCE field is created when this holder class is first loaded by getInstance, and JVM
     * class initialization makes that creation happen once even with concurrent callers.
     */
    private static class InstanceHolder {
        public static ChangeQuickRedirect patchRedirect;
        private static final NaviManager INSTANCE = new NaviManager();

        public InstanceHolder() {
        }

        public static NaviManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Values understood by switchServer: 0 is sent as "online" and 1 as "test".
     */
    public interface ServerType {
        /**
         * 线上服务模式
         */
        int ONLINE = 0;
        /**
         * 测试服务模式
         */
        int TEST = 1;
    }

    /**
     * Set only through the constructor; an appId of -1 is treated as unset by getAppId, and a null
     * or empty uuid makes getUuid fall back to a device UUID.
     */
    public static class AppInfo {
        public static ChangeQuickRedirect patchRedirect;
        private int appId;
        private String uuid;

        public AppInfo(int appId, String uuid) {
            Object[] objArr = {new Integer(appId), uuid};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9f5621b06438b5d5482525254a4f6d58", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9f5621b06438b5d5482525254a4f6d58");
                return;
            }
            this.uuid = uuid;
            this.appId = appId;
        }

        public String getUuid() {
            return this.uuid;
        }

        public int getAppId() {
            return this.appId;
        }
    }

    /**
     * The context and appInfo are stored before any start-up step because initNaviSdk,
     * initStatistics and initSharkPush read them from the fields. With a null context and no
     * earlier init, this.context stays null, so initStatistics and initSharkPush do nothing while
     * AndroidUtils, the SDK and LogManager receive null.
     */
    public void init(Context context, AppInfo appInfo, boolean withNaviSdk) {
        Object[] objArr = {context, appInfo, new Byte(withNaviSdk ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3b63314077fe63122f693a66c1b49ed0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3b63314077fe63122f693a66c1b49ed0");
            return;
        }
        // a null context keeps the previously stored one
        if (context != null) {
            if (context.getApplicationContext() != null) {
                this.context = context.getApplicationContext();
            } else {
                this.context = context;
            }
        }
        AndroidUtils.init(this.context);
        this.appInfo = appInfo;
        i.e().a(this.context, 0, null);
        // With false, the SDK is left for the caller to start later through initNaviSdk, which
        // reuses the stored context and AppInfo.
        if (withNaviSdk) {
            initNaviSdk();
        }
        initStatistics();
        initSharkPush();
        initLog(this.context);
    }

    public void initNaviSdk() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fad4cde6c96cdd172e59d9ea5e757cb6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fad4cde6c96cdd172e59d9ea5e757cb6");
            return;
        }
        // Relies on init having stored the context first. Called alone before init, it passes a
        // null context.
        NaviInit.setContext(this.context);
        NaviGlobalSettings naviGlobalSettings = new NaviGlobalSettings();
        naviGlobalSettings.setInitTts(false);
        naviGlobalSettings.setIsAllowUseLocWhenNotNavigating(false);
        naviGlobalSettings.setUseInnerVoice(false, true);
        // getUuid runs before getAppId, so a missing AppInfo still yields a device UUID here, and
        // the RuntimeException from getAppId on the next line is what stops the SDK start.
        InitManager.InfoProvider infoProvider = new InitManager.InfoProvider(getUuid());
        infoProvider.setAppId(getAppId());
        Navigator.getInstance().init(this.context, infoProvider, naviGlobalSettings);
    }

    /**
     * Static and independent of init, so it can run before the singleton holds any context; the
     * same flag goes to both the map initializer and the navigation SDK.
     */
    public static void setPrivacyAgreed(boolean agreed) {
        Object[] objArr = {new Byte(agreed ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "25232c9e45b029e87ed07a3aae0f67c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "25232c9e45b029e87ed07a3aae0f67c0");
            return;
        }
        TencentMapInitializer.setAgreePrivacy(agreed);
        TencentNavi.setUserAgreePrivacy(agreed);
    }

    /**
     * Registers a monitor only when both context and AppInfo are stored; otherwise it returns
     * without touching Pv4Reporter, so a monitor set by an earlier init stays in place.
     */
    private void initStatistics() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ee5972937af853e177abe4fb9ffbbc76", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ee5972937af853e177abe4fb9ffbbc76");
        } else if (this.context != null && this.appInfo != null) {
            Pv4Reporter.setMonitor(new com.dianping.monitor.impl.a(this.context, this.appInfo.appId) {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public String getUnionid() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9d572be7a13be8ba36205df284b69530", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9d572be7a13be8ba36205df284b69530");
                    }
                    // Reads appInfo at each call, so a later init changes the reported id.
                    return NaviManager.this.appInfo.uuid;
                }
            });
        }
    }

    public AppInfo getAppInfo() {
        return this.appInfo;
    }

    /**
     * -1 doubles as the unset marker: with no AppInfo, or with AppInfo(-1, "u"), this throws
     * RuntimeException, while AppInfo(10, "u") returns 10.
     */
    public int getAppId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "96c22212b04cc2dc353deda12672b4f1", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "96c22212b04cc2dc353deda12672b4f1")).intValue();
        }
        int appId = this.appInfo != null ? this.appInfo.getAppId() : -1;
        if (appId == -1) {
            throw new RuntimeException("appid not init");
        }
        return appId;
    }

    /**
     * Falls back to GetUUID with the stored context whenever the uuid is null or empty:
     * AppInfo(10, "") and no AppInfo both return the device UUID, while AppInfo(10, "abc") returns
     * "abc".
     */
    public String getUuid() {
        String str;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9ddd4e9ba4b53ffe239430e271bdee7a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9ddd4e9ba4b53ffe239430e271bdee7a");
        }
        if (this.appInfo != null) {
            str = this.appInfo.getUuid();
        } else {
            str = "";
        }
        return TextUtils.isEmpty(str) ? GetUUID.getInstance().getUUID(this.context) : str;
    }

    /**
     * Resolves the push class and its getInstance and init methods by name, so there is no
     * compile-time dependency on it. Any Exception, including a missing class or a failure inside
     * init, is logged at INFO and swallowed so init carries on.
     */
    private void initSharkPush() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "192e470a6006db71a1e3bbbc502e4a6f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "192e470a6006db71a1e3bbbc502e4a6f");
        } else if (this.context != null) {
            try {
                Method method = Class.forName("com.meituan.sankuai.navisdk.infrastructure.NaviSharkPushUtils").getMethod("getInstance", new Class[0]);
                method.setAccessible(true);
                Object invoke = method.invoke((Object) null, new Object[0]);
                Method method2 = Class.forName("com.meituan.sankuai.navisdk.infrastructure.NaviSharkPushUtils").getMethod("init", new Class[]{Context.class});
                method2.setAccessible(true);
                method2.invoke(invoke, new Object[]{this.context});
            } catch (Exception unused) {
                Log.i("MT_NAVI_SHARK_PUSH", "shark push init failed");
            }
        }
    }

    /**
     * 0 sends "online", 1 sends "test", and any other value sends null; the context argument is
     * used, not the stored one.
     */
    public void switchServer(int serverType, Context context) {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        String str = null;
        if (PatchProxy.isSupport(new Object[]{new Integer(serverType), context}, this, changeQuickRedirect, false, "b410744cca5139110a91ea509aa2c657", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(serverType), context}, this, changeQuickRedirect, false, "b410744cca5139110a91ea509aa2c657");
            return;
        }
        if (serverType == 0) {
            str = "online";
        } else if (serverType == 1) {
            str = "test";
        }
        Navigator.getInstance().getNavigateTester().changeServerUrl(context, "driving", str);
    }

    /**
     * Runs LogManager init before start, and its Log.e line is written unconditionally, without
     * NaviLog's level check. From init it receives the stored context, which is null if no context
     * was ever given.
     */
    public void initLog(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ba0ced7e0066116701bbf45709a00812", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ba0ced7e0066116701bbf45709a00812");
            return;
        }
        Log.e("NaviInit", "LogManager.getInstance().init");
        LogManager.getInstance().init(context);
        LogManager.getInstance().start();
    }
}
