/*
 * Keeps a process-wide cached passport user, reads it from the passport content provider and
 * republishes its changes as login events. The constructor creates a main-looper handler,
 * registers a content observer that posts to it, does one initial read, and subscribes a
 * user-change action to the event subject. Getters refresh the cache when the last read is two
 * seconds old or more. A provider change notification runs dispatchUserEvent on the main thread,
 * which compares the old and new user to pick the event type. The logout methods clear the cache
 * only after the passport logout succeeds. Every method starts with a PatchProxy check that, when
 * a dispatch is supported for its key, hands the call over and skips the body.
 */
package com.meituan.mmp.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.PrivacyContentResolver;
import com.meituan.android.singleton.ContextHolder;
import com.meituan.android.singleton.FingerprintProvider;
import com.meituan.mmp.lib.api.AbsApi;
import com.meituan.mmp.lib.engine.AppEngineContext;
import com.meituan.mmp.lib.engine.EngineRegistry;
import com.meituan.mmp.lib.mp.MMPProcess;
import com.meituan.mmp.lib.trace.TraceLog;
import com.meituan.mmp.main.IApiCallback;
import com.meituan.mmp.main.IMMPUserCenter;
import com.meituan.mmp.main.MMPEnvHelper;
import com.meituan.mmp.main.SectionTrace;
import com.meituan.msi.api.MsiCallback;
import com.meituan.passport.PassportConfig;
import com.meituan.passport.PassportContentProvider;
import com.meituan.passport.UserCenter;
import com.meituan.passport.api.ILogoutCallback;
import com.meituan.passport.plugins.FingerPrintHook;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.LogoutInfo;
import com.meituan.passport.pojo.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.config.PassportNetConfig;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import rx.subjects.PublishSubject;

public class LoginManager implements IMMPUserCenter {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "MMPUserCenterImpl";
    private static final long REFRESH_INTERVAL_MS = 2000L;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile LoginManager instance;

    private UserChangeObserver contentObserver;
    private PrivacyContentResolver contentResolver;
    /**
     * Cached user; null until a provider read succeeds, and after a successful logout.
     */
    private User user;
    private Handler handler;
    /**
     * Value of SystemClock.elapsedRealtime() at the last stale-check refresh; starts at 0, so the
     * first getter call normally triggers a read.
     */
    private long lastRefreshTime;
    /**
     * Emits only on later user changes; a PublishSubject does not replay past events to new
     * subscribers.
     */
    public PublishSubject<UserCenter.LoginEvent> loginSubject;

    // Forwards passport user changes to the main-thread handler.
    private static class UserChangeObserver extends ContentObserver {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Weak so that a registered observer does not keep the handler alive on its own.
         */
        private WeakReference<Handler> handlerRef;

        public UserChangeObserver(Handler handler) {
            super(handler);
            Object[] args = {handler};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            // When PatchProxy reports a dispatch for this key, the call is delegated and the body
            // below is skipped; the same guard opens every method here.
            if (PatchProxy.isSupport(args, this, redirect, false, "af14e490c5aa47da365cb2a907be4413", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "af14e490c5aa47da365cb2a907be4413");
                return;
            }
            this.handlerRef = new WeakReference<>(handler);
        }

        @Override // android.database.ContentObserver
        public void onChange(boolean selfChange) {
            // The boolean is boxed as a Byte, 1 or 0, to fit the Object[] argument array passed to
            // PatchProxy.
            Object[] args = {Byte.valueOf(selfChange ? (byte) 1 : (byte) 0)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "841cbe0d096c066802a2a13c6ad10f1e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "841cbe0d096c066802a2a13c6ad10f1e");
                return;
            }
            WeakReference<Handler> weakReference = this.handlerRef;
            if (weakReference == null) {
                return;
            }
            Handler handler = weakReference.get();
            if (handler != null) {
                // The message carries no data; the handler ignores its contents and only reacts to
                // its arrival.
                handler.sendMessage(new Message());
            }
        }
    }

    /**
     * Order matters: the handler must exist before the observer that posts to it, and in a child
     * process the passport setup must finish before the provider is registered and queried.
     */
    public LoginManager() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "86d23de7352713e69d2c0a2a2b2fd4e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "86d23de7352713e69d2c0a2a2b2fd4e5");
            return;
        }
        this.lastRefreshTime = 0L;
        this.loginSubject = PublishSubject.create();
        // Bound to the main looper, so observer notifications are turned into dispatchUserEvent
        // calls on the main thread.
        this.handler = new Handler(Looper.getMainLooper()) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.os.Handler
            @SuppressLint({"HandlerLeak"})
            public void handleMessage(Message message) {
                Object[] args = {message};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "3260451982f01d128bf24a26dfd2a843", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "3260451982f01d128bf24a26dfd2a843");
                    return;
                }
                LoginManager.this.dispatchUserEvent();
            }
        };

        // Child processes have to set up passport themselves.
        if (!MMPProcess.isInMainProcess()) {
            PluginManager pluginManager = PluginManager.getInstance();
            pluginManager.registerFingerprintPlugin(new FingerPrintHook() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.meituan.passport.plugins.FingerPrintHook
                public String syncRequestfingerPrint() {
                    Object[] args = new Object[0];
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(args, this, redirect, false, "93de81d17dcc35c21100ae56a180e120", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(args, this, redirect, false, "93de81d17dcc35c21100ae56a180e120");
                    }
                    // Passport asks this hook for a fingerprint synchronously in a non-main
                    // process.
                    return FingerprintProvider.getFingerprint().fetch();
                }
            });
            PassportConfig.getInstance().setJoinKey(MMPEnvHelper.getPassportJoinKey());
            ContextHolder.setContext(MMPEnvHelper.getContext());
            PluginManager.getInstance().registerConfigPlugin(new PassportNetConfig());
        }
        // Registered on provider URI code 1 with descendants included, while reads use URI code 0.
        this.contentObserver = new UserChangeObserver(this.handler);
        Context context = MMPEnvHelper.getContext();
        this.contentResolver = Privacy.createContentResolver(context, "mmp_default_buzId");
        this.contentResolver.registerContentObserver(PassportContentProvider.getUri(context.getPackageName(), 1), true, this.contentObserver);
        // This initial read does not set lastRefreshTime, so the first getter call may read the
        // provider again.
        refreshUserFromRemote();
        // Subscribed after the initial read, and that read emits no event anyway.
        this.loginSubject.subscribe(new MTUserModule.UserChangeAction());
    }

    /**
     * Lazily creates the single instance under a class lock; the second null check stops two
     * racing threads from both constructing it.
     */
    public static LoginManager getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "03b442aa9c31f7993bd1821e02d8e4a9", 4611686018427387904L)) {
            return (LoginManager) PatchProxy.accessDispatch(args, null, redirect, true, "03b442aa9c31f7993bd1821e02d8e4a9");
        }
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    public rx.Observable<UserCenter.LoginEvent> getLoginObservable() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "2555c7f9756796d6c30e0d807ef9d630", 4611686018427387904L)) {
            return (rx.Observable) PatchProxy.accessDispatch(args, this, redirect, false, "2555c7f9756796d6c30e0d807ef9d630");
        }
        // Exposed as an Observable so callers can subscribe but cannot push events into the
        // subject.
        return this.loginSubject.asObservable();
    }

    public User getUser() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "dc802d60c4c39baf9eb8d159e3242a62", 4611686018427387904L)) {
            return (User) PatchProxy.accessDispatch(args, this, redirect, false, "dc802d60c4c39baf9eb8d159e3242a62");
        }
        // May run a blocking provider query on the calling thread when the cache is stale.
        refreshUserIfStale();
        return this.user;
    }

    @Override // com.meituan.mmp.main.IMMPUserCenter
    public boolean isLogin() {
        boolean result = false;
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "45b84de3cf90bffe04b29bddad4a6769", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "45b84de3cf90bffe04b29bddad4a6769")).booleanValue();
        }
        refreshUserIfStale();
        // A user with a null or empty token counts as logged out.
        if (this.user == null || TextUtils.isEmpty(this.user.token)) {
            return result;
        }
        return true;
    }

    @Override // com.meituan.mmp.main.IMMPUserCenter
    public String getToken() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "604a7fed6231247d6ad9bad943cf4b48", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "604a7fed6231247d6ad9bad943cf4b48");
        } else if (isLogin()) {
            return this.user.token;
        } else {
            return "";
        }
    }

    @Override // com.meituan.mmp.main.IMMPUserCenter
    public void logout(String appId, String appName, final IApiCallback iApiCallback) {
        Object[] args = {appId, appName, iApiCallback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "61651f5ec1aff967b26e26a790448762", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "61651f5ec1aff967b26e26a790448762");
            return;
        }
        try {
            // The logout is asynchronous; the result reaches the caller only through iApiCallback,
            // from one of the two callbacks below or from the catch block.
            UserCenter.getInstance(MMPEnvHelper.getContext()).negativeLogout(new LogoutInfo("com.meituan.mmp.user", new LogoutInfo.MMPData(appId, appName), null), new ILogoutCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.meituan.passport.api.ILogoutCallback
                public void onSuccess() {
                    Object[] args = new Object[0];
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(args, this, redirect, false, "b52addd32ba94efc9de012adc5802134", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(args, this, redirect, false, "b52addd32ba94efc9de012adc5802134");
                        return;
                    }
                    TraceLog.info("MTMMPUserCenter", "log out success");
                    // Clears only the cache and publishes no event; lastRefreshTime is left alone,
                    // so after two seconds the next getter reads the provider again.
                    LoginManager.setUser(LoginManager.this, null);
                    iApiCallback.onSuccess(null);
                }

                @Override // com.meituan.passport.api.ILogoutCallback
                public void onFailed() {
                    Object[] args = new Object[0];
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(args, this, redirect, false, "c09c92a874432d4849a30f9ea61b1896", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(args, this, redirect, false, "c09c92a874432d4849a30f9ea61b1896");
                        return;
                    }
                    TraceLog.info("MTMMPUserCenter", "log out failed");
                    // Failure is reported with code -1 and the cached user is kept.
                    iApiCallback.onFail(AbsApi.codeJson(-1, "log out failed"));
                }
            });
        } catch (Exception e) {
            // A synchronous exception from starting the logout is logged and passed to the caller
            // as a failure instead of being thrown.
            TraceLog.info("MTMMPUserCenter", "ignored exception when log out: " + e.toString());
            iApiCallback.onFail(AbsApi.codeJson(-1, "ignored exception when log out: " + e.toString()));
        }
    }

    @Override // com.meituan.mmp.main.IMMPUserCenter
    public void logoutForMsi(String appId, String appName, final MsiCallback msiCallback) {
        Object[] args = {appId, appName, msiCallback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "791f210ae29cf31e19f84b0eba9f56fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "791f210ae29cf31e19f84b0eba9f56fa");
            return;
        }
        try {
            UserCenter.getInstance(MMPEnvHelper.getContext()).negativeLogout(new LogoutInfo("com.meituan.mmp.user", new LogoutInfo.MMPData(appId, appName), null), new ILogoutCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.meituan.passport.api.ILogoutCallback
                public void onSuccess() {
                    Object[] args = new Object[0];
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(args, this, redirect, false, "2744d608b1a446f251b726c0d76fc6f8", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(args, this, redirect, false, "2744d608b1a446f251b726c0d76fc6f8");
                        return;
                    }
                    TraceLog.info("MTMMPUserCenter", "log out success");
                    LoginManager.setUser(LoginManager.this, null);
                    msiCallback.onSuccess("");
                }

                @Override // com.meituan.passport.api.ILogoutCallback
                public void onFailed() {
                    Object[] args = new Object[0];
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(args, this, redirect, false, "d7b19772deedec3aefc306e67c9c6e09", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(args, this, redirect, false, "d7b19772deedec3aefc306e67c9c6e09");
                        return;
                    }
                    TraceLog.info("MTMMPUserCenter", "log out failed");
                    msiCallback.onFail(500, "log out failed");
                }
            });
        } catch (Exception e) {
            TraceLog.info("MTMMPUserCenter", "ignored exception when log out: " + e.toString());
            msiCallback.onFail(500, "ignored exception when log out: " + e.toString());
        }
    }

    // Re-reads the user at most once per 2 seconds.
    private void refreshUserIfStale() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e5df535d25ffa85994021ef18104f744", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "e5df535d25ffa85994021ef18104f744");
        } else if (Math.abs(SystemClock.elapsedRealtime() - this.lastRefreshTime) >= 2000) {
            refreshUserFromRemote();
            // The timestamp is taken after the read, so a slow query pushes the next refresh
            // further out.
            this.lastRefreshTime = SystemClock.elapsedRealtime();
        }
    }

    // Loads the current user from the passport content provider.
    private void refreshUserFromRemote() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "52f097865e44ddd0e0bcbbce4455cbfa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "52f097865e44ddd0e0bcbbce4455cbfa");
            return;
        }
        SectionTrace.begin("MMPUserCenter.updateUserFromRemote");
        Context context = MMPEnvHelper.getContext();
        Cursor cursor = null;
        try {
            try {
                Uri uri = PassportContentProvider.getUri(context.getPackageName(), 0);
                cursor = this.contentResolver.query(uri, null, null, null, null);
                // With a null or empty cursor the cached user is left unchanged; an empty result
                // does not clear it.
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    String string = cursor.getString(0);
                    // The first column of the first row holds the user as JSON; JSON null yields a
                    // null user.
                    this.user = new Gson().fromJson(string, User.class);
                    // A non-main process also hands the user to its local passport UserCenter.
                    if (!MMPProcess.isInMainProcess()) {
                        UserCenter.getInstance(context).setMultiProcessUser(this.user);
                    }
                    TraceLog.debug(TAG, "update user from remote");
                }
            } catch (Exception e) {
                // Any failure during the query or parse is logged and swallowed, keeping the
                // previous user.
                TraceLog.error("MMPUserCenter", e);
            }
        } finally {
            // Closes the cursor and ends the trace section on every path, including after a
            // swallowed exception.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            SectionTrace.end();
        }
    }

    /**
     * Runs dispatchUserEvent on the caller's thread, not via the main-looper handler.
     */
    public static void notifyUserChange(LoginManager loginManager) {
        loginManager.dispatchUserEvent();
    }

    // Reloads the user and publishes a login, update or logout event.
    private void dispatchUserEvent() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "98041ec8e62a4834ed70aed40ee1c59a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "98041ec8e62a4834ed70aed40ee1c59a");
            return;
        }
        // The previous user is saved before the reload so the two can be compared.
        User user = this.user;
        refreshUserFromRemote();
        if (this.user != null) {
            // No previous user means a login; an existing one means an update. For example, null
            // then a parsed user emits login, and user then user emits update.
            this.loginSubject.onNext(new UserCenter.LoginEvent(user == null ? UserCenter.LoginEventType.login : UserCenter.LoginEventType.update, this.user));
            return;
        }
        // A logout event is emitted only when a user existed and the reload produced null; if both
        // are null, nothing is emitted.
        if (user != null) {
            this.loginSubject.onNext(new UserCenter.LoginEvent(UserCenter.LoginEventType.logout, this.user));
            // With this config on, each registered engine that has a bridge handler is told to
            // quit.
            if (com.meituan.mmp.lib.config.MMPConfig.shouldQuitKeepAliveAppWhenLogout()) {
                TraceLog.debug(TAG, "shouldQuitKeepAliveAppWhenLogout");
                Iterator<AppEngineContext> it = EngineRegistry.getEngines().values().iterator();
                while (it.hasNext()) {
                    AppEngineContext next = it.next();
                    if (!(next == null || next.bridgeHandler == null)) {
                        next.bridgeHandler.quit();
                    }
                }
            }
        }
    }

    /**
     * Unregisters the observer once; a second call returns early because contentObserver is then
     * null.
     */
    public void release() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b8dd3c63da03d6b884aee6ea5780621a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "b8dd3c63da03d6b884aee6ea5780621a");
            return;
        }
        UserChangeObserver userChangeObserver = this.contentObserver;
        if (userChangeObserver == null) {
            return;
        }
        MMPEnvHelper.getContext();
        this.contentResolver.unregisterContentObserver(userChangeObserver);
        this.contentObserver = null;
        // Drops notifications that are already queued, so no dispatchUserEvent runs after release.
        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Static setter used by the logout callbacks; returns the user it stored.
     */
    public static User setUser(LoginManager loginManager, User user) {
        loginManager.user = user;
        return user;
    }
}
