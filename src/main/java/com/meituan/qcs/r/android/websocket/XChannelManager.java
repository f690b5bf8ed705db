/*
 * Ties the XChannel websocket connection to the horn config and the user's login state. init
 * registers a WebSocketHost with XChannelGlobal and forwards foreground changes, then applies the
 * current config and every later update through applyConfig. An enabled config starts the manager:
 * it listens for channel callbacks, connects if someone is logged in, and from then on follows
 * login, logout and driver id changes. A disabled or null config reverses all of this. The started
 * flag makes start and stop act only on a real change, and onError hands kick-out codes to the
 * login service.
 */
package com.meituan.qcs.r.android.websocket;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.logger.QcsLogger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.rider.module.config.HornConfigManager;
import com.meituan.qcs.r.module.config.model.GlobalConfig;
import com.meituan.qcs.r.module.login.api.baseservice.ILoginService;
import com.meituan.qcs.rider.module.toolkit.app.AppLifecycleListener;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.driver.user.UserProfile;
import com.meituan.qcs.r.user.listener.DriverIdListener;
import com.meituan.qcs.r.user.listener.UserListener;
import com.meituan.qcs.xchannel.XChannelGlobal;
import com.meituan.qcs.xchannel.publish.PublishCallback;
import com.meituan.qcs.xchannel.push.PushManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.Subscriber;

public class XChannelManager implements PublishCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "XChannelGlobalHolder";

    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Built on first access to the holder class. JVM class initialisation guarantees a single
         * instance even when first calls run concurrently.
         */
        private static final XChannelManager INSTANCE = new XChannelManager();

        public SingletonHolder() {
        }

        public static XChannelManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Forwards a config to the private applyConfig of the given manager; the config subscriber
     * created in init calls it for every update.
     */
    public static void dispatchConfig(XChannelManager xChannelManager, GlobalConfig globalConfig) {
        xChannelManager.applyConfig(globalConfig);
    }

    /**
     * Created once in the constructor and kept, so stop removes exactly the same listener objects
     * that start added.
     */
    private UserListener loginListener;
    private DriverIdListener driverIdListener;

    private XChannelManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5bfdfe747194033d6b009b8082a62593", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5bfdfe747194033d6b009b8082a62593");
            return;
        }
        // Both fields are set here, before any listener can fire. userManager is the profile
        // object present at construction, and it is reused for every later call.
        started = new AtomicBoolean(false);
        userManager = UserManagerImpl.getInstance().getUserProfile();
        // Login and logout map directly to connect and disconnect; cancel and update events are
        // ignored.
        loginListener = new UserListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLogin() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ecbc82480edb60c0776946ad58a05870", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ecbc82480edb60c0776946ad58a05870");
                    return;
                }
                QcsLogger.trace(XChannelManager.TAG, "XChannelGlobalHolder onLogin");
                // This connects only while the manager is started, because the listener is
                // attached in start and removed in stop.
                XChannelGlobal.connect();
            }

            @Override
            public void onLogout() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4d58a3ddff42704e7c1222897a6f0e60", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4d58a3ddff42704e7c1222897a6f0e60");
                    return;
                }
                QcsLogger.trace(XChannelManager.TAG, "XChannelGlobalHolder onLogout");
                XChannelGlobal.disconnect();
            }

            @Override
            public void onLogCancel() {
            }

            @Override
            public void onLogUpdate() {
            }
        };

        driverIdListener = new DriverIdListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDriverIdChanged(String mtFromId, String carrierId) {
                Object[] objArr = {mtFromId, carrierId};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "357ebc446c35d4d00fd1ae692aeb0d22", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "357ebc446c35d4d00fd1ae692aeb0d22");
                    return;
                }
                // An empty id causes no reconnect. A non-empty id forces a disconnect followed by
                // a connect, so the new connection is opened after the id has changed.
                if (!TextUtils.isEmpty(mtFromId)) {
                    XChannelGlobal.disconnect();
                    XChannelGlobal.connect();
                }
            }
        };

    }

    public static XChannelManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "790e21c28e874f6fee303dcdae013ceb", 4611686018427387904L)) {
            return (XChannelManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "790e21c28e874f6fee303dcdae013ceb");
        }
        return SingletonHolder.getInstance();
    }

    // region login state
    private AtomicBoolean started;
    private UserProfile userManager;

    private void start() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "46cfb8264ddad1110864418e265558a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "46cfb8264ddad1110864418e265558a8");
        } else if (started.compareAndSet(false, true)) {
            // Registered before connecting, so errors from this first connection attempt reach
            // onError.
            XChannelGlobal.registerChannelListener(this);
            // Only a logged-in user connects right away; otherwise the login listener added below
            // connects later.
            if (userManager.isLoggedIn()) {
                XChannelGlobal.connect();
            }
            QcsLogger.debug("XChannel", "startWithLogin=" + userManager.isLoggedIn());
            userManager.addUserListener(loginListener);
            userManager.addDriverIdListener(driverIdListener);
        }
    }

    private void stop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ee1b4158f8c8546db221b6f96816f6eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ee1b4158f8c8546db221b6f96816f6eb");
        } else if (started.compareAndSet(true, false)) {
            XChannelGlobal.unregisterChannelListener(this);
            // Disconnects regardless of login state and detaches both listeners, so no later login
            // or id change reconnects until start runs again.
            XChannelGlobal.disconnect();
            userManager.removeUserListener(loginListener);
            userManager.removeDriverIdListener(driverIdListener);
            QcsLogger.debug("XChannel", "stop by horn");
        }
    }
    // endregion

    // region Host
    public void init(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ccc9367a52fb5e7bd666b83d968608b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ccc9367a52fb5e7bd666b83d968608b6");
            return;
        }
        // The host is registered first, so XChannelGlobal is initialised before applyConfig can
        // call connect.
        registerHost(context);
        // The current config is applied synchronously before subscribing, so the started state
        // matches the config by the time init returns.
        applyConfig(HornConfigManager.getInstance().getHornConfig());

        // No scheduler is given, so updates are handled on whatever thread the config observable
        // emits on. Errors and completion are ignored.
        HornConfigManager.getInstance().observeConfig().subscribe(new Subscriber<GlobalConfig>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onCompleted() {
            }

            public void onError(Throwable e) {
            }

            @Override
            public void onNext(GlobalConfig globalConfig) {
                handleConfig(globalConfig);
            }

            public void handleConfig(GlobalConfig globalConfig) {
                Object[] objArr = {globalConfig};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "091d7343fce12ab73d387d9507816578", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "091d7343fce12ab73d387d9507816578");
                    return;
                }
                XChannelManager.dispatchConfig(XChannelManager.this, globalConfig);
            }
        });
    }

    private void applyConfig(GlobalConfig globalConfig) {
        Object[] objArr = {globalConfig};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ff1220ab32005d8092f2d4d06b954544", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ff1220ab32005d8092f2d4d06b954544");
        } else if (globalConfig == null || !globalConfig.enableWsChannel) {
            stop();
        } else {
            start();
        }
    }

    private void registerHost(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0c9164e2adfe94e293b27ce482e6b9e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0c9164e2adfe94e293b27ce482e6b9e8");
            return;
        }
        WebSocketHost webSocketHost = new WebSocketHost(context);
        XChannelGlobal.setLogEnabled(false);
        XChannelGlobal.init(context, webSocketHost);
        PushManager.init();
        // The foreground listener is added whatever the config says, so foreground changes are
        // reported even while the channel is stopped.
        ForegroundTracker.getInstance().addForegroundListener(new AppLifecycleListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onForeground() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9eb100391b72ca57bddf8432cd2565e1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9eb100391b72ca57bddf8432cd2565e1");
                } else {
                    XChannelGlobal.onForegroundChanged(true);
                }
            }

            @Override
            public void onBackground() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c936439a44f03d23548f67d5223aa53a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c936439a44f03d23548f67d5223aa53a");
                    return;
                }
                XChannelGlobal.onForegroundChanged(false);
            }
        });

    }
    // endregion

    @Override
    public void onOpen() {
    }

    /**
     * Open and close events need no handling here; connection state is driven only by start, stop
     * and the login and driver id listeners.
     */
    @Override
    public void onClose() {
    }

    @Override
    public void onError(int errCode, String errMsg) {
        Object[] objArr = {Integer.valueOf(errCode), errMsg};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "19e81e8e4d95370a74a001a8a9d03c0a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "19e81e8e4d95370a74a001a8a9d03c0a");
            return;
        }
        // these codes mean the session was kicked out, so the user is logged out
        if (errCode == 1 || errCode == 3001 || errCode == 3000 || errCode == 3003 || errCode == 3004) {
            QcsLogger.trace(TAG, "kickout XChannelGlobalHolder errCode:" + errCode);
            CarrierLogger.logEventDefault("kickout", "ws_kick", "errCode:" + errCode);
            // The login service is looked up at error time. If none is registered, the kick-out is
            // only logged and no logout happens.
            ILoginService iLoginService = ServiceLocator.getDefaultService(ILoginService.class);
            if (iLoginService != null) {
                iLoginService.processKickOut();
                return;
            }
            return;
        }
        // Any other code, for example errCode 2, is only logged as a network failure with its code
        // and message; no reconnect or logout happens here.
        CarrierLogger.logEventDefault("ws", "ws_network_fail", "code:" + errCode + ",desc:" + errMsg);
    }
}
