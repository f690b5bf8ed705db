/*
 * Acts as the process-wide hub for push messages. init registers this object as listener and
 * message source on PushClientDelegate, creates one of two dispatchers depending on whether a
 * separate service process is supported, and loads generated type handlers by reflection. Incoming
 * events arrive through the PushNotifier callbacks, where they are optionally reported and routed
 * to a dispatcher or the legacy dispatchConfig, then fanned out to registered listeners. Tokens
 * received through removeText are stored in a PushTokenStore and read back by the token getters.
 * Calls that target a dispatcher only take effect after init has created it.
 */
package com.meituan.qcs.commonpush;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.qcs.commonpush.dispatch.CommonPushHandler;
import com.meituan.qcs.commonpush.dispatch.NewCommonPushHandler;
import com.meituan.qcs.commonpush.dispatch.LegacyMessageDispatcher;
import com.meituan.qcs.commonpush.interfaces.IPushTypeAnnotationHandler;
import com.meituan.qcs.commonpush.interfaces.MessageCallback;
import com.meituan.qcs.commonpush.interfaces.MessageInfo;
import com.meituan.qcs.commonpush.interfaces.MessageValidator;
import com.meituan.qcs.commonpush.interfaces.PushClient;
import com.meituan.qcs.commonpush.interfaces.PushNotifier;
import com.meituan.qcs.commonpush.interfaces.PushQueryCallback;
import com.meituan.qcs.commonpush.model.CommonPushMessage;
import com.meituan.qcs.commonpush.report.MonitorReporter;
import com.meituan.qcs.commonpush.report.PushEventReporter;
import com.meituan.qcs.commonpush.report.PushReporter;
import com.meituan.qcs.commonpush.utils.ActivityTracker;
import com.meituan.qcs.commonpush.utils.JsonPushMessageParser;
import com.meituan.qcs.commonpush.utils.Logger;
import com.meituan.qcs.commonpush.utils.NotificationHelper;
import com.meituan.qcs.commonpush.utils.PushTokenStore;
import com.meituan.qcs.driver.user.UserManagerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PushManager implements PushNotifier {

    private static final String TAG = "CommonPush";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile PushManager instance;
    /**
     * Static, so the token-received metric is sent at most once per process, however many
     * PushManager objects exist.
     */
    private static AtomicBoolean tokenReported = new AtomicBoolean(false);
    /**
     * init creates exactly one of this and serviceDispatcher and leaves the other null, which is
     * why every use is null-checked.
     */
    @Nullable
    private CommonPushHandler applicationDispatcher;
    @Nullable
    private NewCommonPushHandler serviceDispatcher;
    /**
     * Stays null until initReport runs; until then every reporting step is skipped.
     */
    @Nullable
    private PushReporter reportManager;
    @Nullable
    private PushQueryCallback callback;
    /**
     * Created only by init; after initWithToken alone it stays null, so tokens are not stored and
     * the getters return an empty string.
     */
    @Nullable
    private PushTokenStore tokenHolder;

    private List<PushNotifier> listeners;
    /**
     * Also handed to PushClientDelegate as its message source in init, so classes bound here are
     * shared with the delegate.
     */
    private JsonPushMessageParser subscriptionRegistry;
    private LegacyMessageDispatcher dispatchConfig;
    /**
     * Shared guard for init and initWithToken: whichever runs first sets it, and a later call to
     * either returns at once.
     */
    private boolean initialized;

    /**
     * Checks once without the lock for speed, then again inside it so two racing threads still
     * create only one instance.
     */
    public static PushManager getInstance() {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager();
                }
            }
        }
        return instance;
    }

    /**
     * A directly constructed object gets its own listeners and registries but still shares the
     * static tokenReported flag.
     */
    public PushManager() {
        listeners = new ArrayList<>();
        subscriptionRegistry = new JsonPushMessageParser();
        dispatchConfig = new LegacyMessageDispatcher();
    }

    public LegacyMessageDispatcher getDispatchConfig() {
        return dispatchConfig;
    }

    public void registerTypeCallback(int type, PushClient client) {
        PushClientDelegate.getInstance().registerClient(type, client);
    }

    /**
     * context must be the Application object, since it is cast to Application below. This object
     * is added as listener and message source before PushClientDelegate.init, so the delegate has
     * both from the start.
     */
    public void init(final Context context, boolean supportServiceProcess) {
        if (initialized) {
            return;
        }
        MonitorReporter.getInstance().reportCount("push_init", 99);
        tokenHolder = new PushTokenStore(context);
        PushClientDelegate.getInstance().addListener(this);
        PushClientDelegate.getInstance().setMessageSource(subscriptionRegistry);
        PushClientDelegate.getInstance().init(context);
        if (supportServiceProcess) {
            serviceDispatcher = new NewCommonPushHandler(context);
        } else {
            applicationDispatcher = new CommonPushHandler(context);
        }

        ((Application) context).registerActivityLifecycleCallbacks(ActivityTracker.getInstance());

        // Notification channels exist only from Android O (API 26), so older releases skip
        // creating one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationHelper.createChannel(context);
        }
        initAnnotationHandlers();
        // Set only after every step succeeds; if an earlier step throws, the flag stays false and
        // init can run again.
        initialized = true;
    }

    // 按类名加载生成的推送类型注解处理器
    private static void initAnnotationHandlers() {
        loadHandler("com.meituan.qcs.commonpush.PushTypeAnnotationHandler_fd185820f20be7bcae52e241344ac122");
        loadHandler("com.meituan.qcs.commonpush.PushTypeAnnotationHandler_8177c96c22c389e9ba929956182db56d");
        loadHandler("com.meituan.qcs.commonpush.PushTypeAnnotationHandler_1e56c641e9997a458ee1a57b560aae10");
        loadHandler("com.meituan.qcs.commonpush.PushTypeAnnotationHandler_4b6c63380e7e3a1a7b935c13308e0c8a");
    }

    /**
     * A missing class or failing constructor is caught and printed, so one absent handler does not
     * stop the others from loading; an object that is not an IPushTypeAnnotationHandler is created
     * and dropped without init.
     */
    private static void loadHandler(String name) {
        try {
            Class<?> clazz = Class.forName(name);
            Object binding = clazz.getConstructor().newInstance();
            if (binding instanceof IPushTypeAnnotationHandler) {
                ((IPushTypeAnnotationHandler) binding).init();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 使用指定的 tokenId 启动通道
     */
    public void initWithToken(final Context context, String tokenId) {
        if (initialized) {
            return;
        }
        // Unlike init, this registers no listener, builds no dispatcher and creates no token
        // store, so later subscribe and dispatch calls do nothing.
        PushClientDelegate.getInstance().initWithId(context, tokenId);
        initialized = true;
    }


    public void initReport(Application application, int appId, MessageInfo info) {
        PushReporter.init(application, info);
        MonitorReporter.getInstance().init(appId);
        // Must follow PushReporter.init, which prepares the singleton that is fetched here.
        reportManager = PushReporter.getInstance();
    }

    public void setCallback(@Nullable PushQueryCallback callback) {
        this.callback = callback;
    }

    @Nullable
    public PushQueryCallback getCallback() {
        return callback;
    }

    public void setDispatchConfig(PushClientConfig config) {
        // Before init neither dispatcher exists, so the config is neither applied nor kept for
        // later.
        if (applicationDispatcher != null) {
            applicationDispatcher.setCallbacks(config);
        }
        if (serviceDispatcher != null) {
            serviceDispatcher.setDispatchStrategy(config);
        }
    }

    public void setDispatchTarget(@NonNull MessageValidator validator) {
        if (applicationDispatcher != null) {
            applicationDispatcher.setInterceptor(validator);
        }
        if (serviceDispatcher != null) {
            serviceDispatcher.setInterceptor(validator);
        }
    }

    /**
     * json 订阅
     */
    @Deprecated
    public <T> void subscribeTyped(final int type, MessageCallback<T> callback, Class<?> cls) {
        // Messages whose extra has no version are routed to dispatchConfig in updateMessage, so
        // this path serves those; the parser also learns which class to build for the numeric
        // type.
        dispatchConfig.registerHandler(type, callback, cls);
        subscriptionRegistry.registerClassForType(type, cls);
    }


    /**
     * json订阅 string desc
     */
    public <T> void subscribe(final String type, MessageCallback<T> callback) {
        // Only the dispatcher that exists at call time gets the handler, so subscriptions made
        // before init are not replayed.
        if (applicationDispatcher != null) {
            applicationDispatcher.registerHandler(type, callback);
        }

        if (serviceDispatcher != null) {
            serviceDispatcher.registerHandler(type, callback);
        }

    }

    public <T> void unsubscribeTyped(final String type, MessageCallback<T> callback) {
        if (applicationDispatcher != null) {
            applicationDispatcher.unregisterHandler(type, callback);
        }
        if (serviceDispatcher != null) {
            serviceDispatcher.registerDefaultHandler(type, callback);
        }
    }

    /**
     * 订阅清单
     */
    public void bindSubscription(String type, Class<?> cls) {
        // The shared registry is updated even before init, while the dispatchers are updated only
        // if one exists.
        subscriptionRegistry.registerClass(type, cls);
        if (applicationDispatcher != null) {
            applicationDispatcher.registerType(type, cls);
        }
        if (serviceDispatcher != null) {
            serviceDispatcher.registerMessageClass(type, cls);
        }
    }

    public void unsubscribe(String type) {
        subscriptionRegistry.unregisterClass(type);
        if (applicationDispatcher != null) {
            applicationDispatcher.unregisterType(type);
        }
        if (serviceDispatcher != null) {
            serviceDispatcher.removeHandler(type);
        }
    }

    public void addListener(PushNotifier notifier) {
        // contains uses equals, so adding the same or an equal notifier twice keeps a single entry
        // and it is notified once per event.
        if (!listeners.contains(notifier)) {
            listeners.add(notifier);
        }
    }

    public void removeListener(PushNotifier notifier) {
        listeners.remove(notifier);
    }

    public void setLogEnabled(boolean enabled) {
        PushClientDelegate.getInstance().setForegroundAll(enabled);
        if (reportManager != null) {
            reportManager.setEnabled(enabled);
        }
    }

    @Override
    public void notifyMessage(int evt, CommonPushMessage msg) {
        Logger.debug(TAG, "push message: " + evt + " " + msg);
        // Only messages carrying a non-empty extra.version are reported, using the incoming event
        // code.
        if (msg != null && msg.extra != null && !TextUtils.isEmpty(msg.extra.version)) {
            if (reportManager != null) {
                reportManager.reportMessage(evt, msg);
            }
        }

        // Iterating over a copy lets a listener add or remove listeners during the callback
        // without a ConcurrentModificationException.
        List<PushNotifier> list = new ArrayList<>(listeners);
        for (PushNotifier l : list) {
            if (l != null) {
                l.notifyMessage(evt, msg);
            }
        }
    }

    @Override
    public void updateMessage(int evt, CommonPushMessage msg) {
        Logger.debug(TAG, "push unique message: " + evt + " " + msg);
        // Runs before the null checks, so it is handed msg even when msg is null.
        PushEventReporter.reportPush(msg);
        // A message with extra but an empty version goes to the legacy dispatchConfig; one with a
        // version goes to the current dispatcher and is reported under the fixed code 99
        // regardless of evt. A null msg or null extra skips both routes but still reaches the
        // listeners.
        if (msg != null && msg.extra != null) {
            if (TextUtils.isEmpty(msg.extra.version)) {
                dispatchConfig.dispatch(msg);
            } else {
                if (applicationDispatcher != null) {
                    applicationDispatcher.onMessage(msg);
                }
                if (serviceDispatcher != null) {
                    serviceDispatcher.onMessage(msg);
                }
                if (reportManager != null) {
                    reportManager.reportMessage(99, msg);
                }
            }
        }

        List<PushNotifier> list = new ArrayList<>(listeners);
        for (PushNotifier l : list) {
            if (l != null) {
                l.updateMessage(evt, msg);
            }
        }
    }

    @Override
    public void notifyText(int evt, String msg) {
        Logger.debug(TAG, "push unique raw message: " + evt + " " + msg);
        List<PushNotifier> list = new ArrayList<>(listeners);
        for (PushNotifier l : list) {
            if (l != null) {
                l.notifyText(evt, msg);
            }
        }
    }

    @Override
    public void updateText(int evt, String msg) {
        Logger.debug(TAG, "push raw message: " + evt + " " + msg);
        List<PushNotifier> list = new ArrayList<>(listeners);
        for (PushNotifier l : list) {
            if (l != null) {
                l.updateText(evt, msg);
            }
        }
    }

    /**
     * 刷新token
     */
    @Override
    public void removeText(int evt, String msg) {
        // Tokens are stored only after init; otherwise the event is just logged and forwarded.
        if (tokenHolder != null) {
            // Event 1 stores the Dianping token (getPushToken) and event 2 the Shark token
            // (getRegistrationId). Any other code stores nothing but still reaches the listeners.
            if (evt == 1) {
                tokenHolder.saveDianPingToken(msg);
            } else if (evt == 2) {
                tokenHolder.saveSharkToken(msg);
            }

            //token接收上报
            if (tokenReported.compareAndSet(false, true)) {
                Map<String, String> tags = new HashMap<>();
                tags.put("is_login", UserManagerImpl.getInstance().getUserProfile().isLogin() ? "login" : "not_login");
                MonitorReporter.getInstance().reportCountWithTags("pushtoken_received", evt, tags);
            }

        }
        // Listeners get every token event, including unknown codes and events received before
        // init.
        Logger.debug(TAG, "push token: " + evt + " " + msg);
        List<PushNotifier> list = new ArrayList<>(listeners);
        for (PushNotifier l : list) {
            if (l != null) {
                l.removeText(evt, msg);
            }
        }
    }

    @Override
    public void notifyFlag(int evt, boolean value) {
        List<PushNotifier> list = new ArrayList<>(listeners);
        for (PushNotifier l : list) {
            if (l != null) {
                l.notifyFlag(evt, value);
            }
        }
        Logger.debug(TAG, "push service connected: " + evt + " " + value);
    }

    @NonNull
    public String getPushToken() {
        // Returns an empty string rather than null when init has not run, matching the @NonNull
        // contract.
        return tokenHolder == null ? "" : tokenHolder.getDianPingToken();
    }

    @NonNull
    public String getRegistrationId() {
        return tokenHolder == null ? "" : tokenHolder.getSharkToken();
    }

    /**
     * Only the stored tokens are cleared; tokenReported is not reset, so a new token later is not
     * counted again.
     */
    public void clearPushInfo() {
        if (tokenHolder == null)
            return;

        tokenHolder.clearTokens();
    }

    public NewCommonPushHandler getServiceDispatcher() {
        return serviceDispatcher;
    }

    public boolean isPushRunning() {
        return PushClientDelegate.getInstance().isForeground();
    }

}
