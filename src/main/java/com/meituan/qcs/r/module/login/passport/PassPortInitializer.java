/*
 * Sets up the passport login library for the app and wraps its login-state calls. init rejects a
 * null application or config, then runs its setup only while isInit is true: it fills
 * ApplicationHolder and ContextHolder, wires kick-out handling and the account listener, starts
 * user-center syncing, registers hooks, configures PassportUIConfig, and listens to activity
 * lifecycles and device-logout pushes. The use* methods return false here, so the union branches
 * run unless a subclass overrides them and the matching custom* method. logout, negativeLogout and
 * isLogin look up UserCenter through ApplicationHolder, so they rely on the application that init
 * stores there.
 */
package com.meituan.qcs.r.module.login.passport;

import android.app.Application;
import android.text.TextUtils;

import com.meituan.android.singleton.ApplicationHolder;
import com.meituan.android.singleton.ContextHolder;
import com.meituan.passport.DeviceLogoutReceiver;
import com.meituan.passport.PassportUIConfig;
import com.meituan.passport.UserCenter;
import com.meituan.passport.plugins.HookRegistry;
import com.meituan.passport.plugins.RestAdapterHook;
import com.meituan.passport.plugins.WebViewHook;
import com.meituan.passport.pojo.LogoutInfo;
import com.meituan.passport.utils.AppStateMonitor;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.r.module.login.passport.api.IPassPortAccountListener;
import com.meituan.qcs.r.module.login.passport.api.IPassPortConfig;
import com.meituan.qcs.r.module.login.passport.impl.FingerPrintHookImpl;
import com.meituan.qcs.r.module.login.passport.impl.ImageDownloadHookImpl;
import com.meituan.qcs.r.module.login.passport.impl.LocationHookImpl;
import com.meituan.qcs.r.module.login.passport.impl.OAuthHookImpl;
import com.meituan.qcs.r.module.login.passport.impl.RestAdapterHookImpl;
import com.meituan.qcs.r.module.login.passport.impl.SynchronizeMTUserCenterImpl;
import com.meituan.qcs.r.module.login.passport.util.KickOutProcessor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PassPortInitializer {
    public static final String TAG = "PassPortInitializer";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * True from construction until the first init that passes its null checks; it is per instance,
     * so a second PassPortInitializer would run the whole setup again.
     */
    private boolean isInit;

    public PassPortInitializer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "29310bf0a64fe7395d87d8c1c50f8e02", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "29310bf0a64fe7395d87d8c1c50f8e02");
            return;
        }
        this.isInit = true;
    }

    /**
     * The null checks come before the isInit test, so a rejected call leaves setup still pending;
     * e.g. init(null, cfg, l) throws, then init(app, cfg, l) runs setup, and a third call returns
     * silently.
     */
    public void init(Application application, IPassPortConfig iPassPortConfig, IPassPortAccountListener iPassPortAccountListener) {
        if (PatchProxy.isSupport(new Object[]{application, iPassPortConfig, iPassPortAccountListener}, this, changeQuickRedirect, false, "b2c5ae756d065605c86d00108ae59b9c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{application, iPassPortConfig, iPassPortAccountListener}, this, changeQuickRedirect, false, "b2c5ae756d065605c86d00108ae59b9c");
            return;
        }
        if (application == null) {
            throw new IllegalArgumentException("PassPortInitializer Application is null!");
        }
        if (iPassPortConfig == null) {
            throw new IllegalArgumentException("PassPortInitializer IPassPortConfig is null!");
        }
        if (this.isInit) {
            // Cleared before any setup step, so if one of them throws, later init calls skip setup
            // rather than retry it.
            this.isInit = false;
            // Each of these is set up only when its getter returns null, so a setup done earlier
            // elsewhere is kept. This has to come before the UI branch, because unionPassPortUi
            // reads a string through ApplicationHolder.getApplication().
            if (ApplicationHolder.getApplication() == null) {
                ApplicationHolder.setApplication(application);
            }
            if (ContextHolder.getContext() == null) {
                ContextHolder.setContext(application);
            }
            // The account listener is not null-checked, unlike the other two arguments, and goes
            // both to KickOutProcessor and to the user-center sync.
            KickOutProcessor.registerKickOutListener(application);
            KickOutProcessor.initPassPortAccountListener(iPassPortAccountListener);
            synchronizeMTUserCenter(iPassPortAccountListener);
            // Both checks return false in this class, so the union hook and UI branches run by
            // default.
            if (useCustomRegisterHook()) {
                customPassPortRegisterHook();
            } else {
                unionRegisterHook(application, iPassPortConfig);
            }
            if (useCustomUi()) {
                customPassPortUi(iPassPortConfig);
            } else {
                unionPassPortUi(iPassPortConfig);
            }
            // Set after either UI branch, so the config's app name and token id reach the builder
            // whichever branch ran.
            PassportUIConfig.builder().f(iPassPortConfig.getAppName());
            PassportUIConfig.builder().e(iPassPortConfig.getTokenId());
            // AppStateMonitor receives lifecycle callbacks for every activity of the app from here
            // on.
            application.registerActivityLifecycleCallbacks(AppStateMonitor.getInstance());
            // The passport's push receiver: a user signed in on another device is signed out here.
            com.dianping.sharkpush.c_2.a(DeviceLogoutReceiver.LOGOUT_TOPIC, new DeviceLogoutReceiver(application));
        }
    }

    /**
     * Builds a new SynchronizeMTUserCenterImpl for the listener and calls init on it without
     * keeping a reference; the patch path uses else instead of return, with the same effect.
     */
    public void synchronizeMTUserCenter(IPassPortAccountListener iPassPortAccountListener) {
        if (PatchProxy.isSupport(new Object[]{iPassPortAccountListener}, this, changeQuickRedirect, false, "d2a3cb5de144e490f4b33a8a1cf41d91", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iPassPortAccountListener}, this, changeQuickRedirect, false, "d2a3cb5de144e490f4b33a8a1cf41d91");
        } else {
            new SynchronizeMTUserCenterImpl(iPassPortAccountListener).init();
        }
    }

    /**
     * Registers six hooks with the HookRegistry singleton; the WebView hook reads getWebviewSchema
     * on every getScheme call, so it follows the config at call time rather than at registration.
     */
    public void unionRegisterHook(Application application, final IPassPortConfig iPassPortConfig) {
        if (PatchProxy.isSupport(new Object[]{application, iPassPortConfig}, this, changeQuickRedirect, false, "63e8f336c419ca358c53a29af96e3ec0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{application, iPassPortConfig}, this, changeQuickRedirect, false, "63e8f336c419ca358c53a29af96e3ec0");
            return;
        }
        HookRegistry.getInstance().register(new FingerPrintHookImpl(iPassPortConfig));
        // Goes through getRestAdapterHookImpl so a subclass can return another RestAdapterHook.
        HookRegistry.getInstance().register(getRestAdapterHookImpl(iPassPortConfig));
        HookRegistry.getInstance().register(new LocationHookImpl(iPassPortConfig));
        HookRegistry.getInstance().register(new ImageDownloadHookImpl());
        HookRegistry.getInstance().register(new OAuthHookImpl(application));
        HookRegistry.getInstance().register(new WebViewHook() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String getScheme() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4e7009e9352d6d4f8cfce036ec679a66", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4e7009e9352d6d4f8cfce036ec679a66");
                }
                return iPassPortConfig.getWebviewSchema();
            }
        });
    }

    /**
     * Reads the app name string through ApplicationHolder.getApplication(), so it depends on the
     * setup done earlier in init.
     */
    public void unionPassPortUi(IPassPortConfig iPassPortConfig) {
        if (PatchProxy.isSupport(new Object[]{iPassPortConfig}, this, changeQuickRedirect, false, "4660d1709ce75ad1860d551732468b35", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iPassPortConfig}, this, changeQuickRedirect, false, "4660d1709ce75ad1860d551732468b35");
            return;
        }
        // Besides the app name resource, only the login join key comes from the config in this
        // chain.
        PassportUIConfig.builder().e(false).a(false).e(0).b(true).g(ApplicationHolder.getApplication().getString(R.string.passport_appname)).b(iPassPortConfig.getLoginJoinKey()).c(false).d(false);
    }

    /**
     * Overridable factory for the REST hook registered by unionRegisterHook; the default builds
     * RestAdapterHookImpl from the config.
     */
    public RestAdapterHook getRestAdapterHookImpl(IPassPortConfig iPassPortConfig) {
        if (PatchProxy.isSupport(new Object[]{iPassPortConfig}, this, changeQuickRedirect, false, "31db5ef4482b325773786476a5db3414", 4611686018427387904L)) {
            return (RestAdapterHook) PatchProxy.accessDispatch(new Object[]{iPassPortConfig}, this, changeQuickRedirect, false, "31db5ef4482b325773786476a5db3414");
        }
        return new RestAdapterHookImpl(iPassPortConfig);
    }

    /**
     * Calls positiveLogout only when a UserCenter exists and reports a login; otherwise nothing
     * happens.
     */
    public void logout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "357b6cb7276227acc5db30db3490db30", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "357b6cb7276227acc5db30db3490db30");
            return;
        }
        UserCenter instance = UserCenter.getInstance(ApplicationHolder.getApplication());
        if (instance != null && instance.isLogin()) {
            instance.positiveLogout();
        }
    }

    /**
     * A null or empty reason becomes "" before being wrapped in LogoutInfo, e.g.
     * negativeLogout(null) passes ""; the event is logged and negativeLogout is called only when a
     * user is logged in.
     */
    public void negativeLogout(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "4685a099e423cad8bc22cb7a2f49b2e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "4685a099e423cad8bc22cb7a2f49b2e2");
            return;
        }
        UserCenter instance = UserCenter.getInstance(ApplicationHolder.getApplication());
        if (instance != null && instance.isLogin()) {
            LogoutInfo logoutInfo = new LogoutInfo("com.meituan.qcs.r.module.login.passport", new LogoutInfo.DefaultData(TextUtils.isEmpty(str) ? "" : str), null);
            CarrierLogger.logEventDefault(TAG, "Application id", "com.meituan.qcs.r.module.login.passport");
            instance.negativeLogout(logoutInfo, null);
        }
    }

    /**
     * False when UserCenter.getInstance gives null, otherwise the UserCenter's own login state.
     */
    public boolean isLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b9c93d49c66b12d51f012ca3849402ba", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b9c93d49c66b12d51f012ca3849402ba")).booleanValue();
        }
        UserCenter instance = UserCenter.getInstance(ApplicationHolder.getApplication());
        return instance != null && instance.isLogin();
    }

    /**
     * Fixed to false here; a subclass returning true makes init call customPassPortRegisterHook
     * instead of unionRegisterHook.
     */
    public boolean useCustomRegisterHook() {
        return false;
    }

    /**
     * Fixed to false here; a subclass returning true makes init call customPassPortUi instead of
     * unionPassPortUi.
     */
    public boolean useCustomUi() {
        return false;
    }

    /**
     * Empty by default and reached only when useCustomRegisterHook returns true.
     */
    public void customPassPortRegisterHook() {
    }

    /**
     * Empty by default and reached only when useCustomUi returns true; init still sets the app
     * name and token id afterwards.
     */
    public void customPassPortUi(IPassPortConfig iPassPortConfig) {
    }
}
