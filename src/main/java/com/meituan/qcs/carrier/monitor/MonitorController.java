/*
 * Holds two flags, monitoring enabled from the remote switch and app in foreground from the
 * activity lifecycle, plus a blacklist parsed from the remote config. It pushes itself to
 * subscribers through a BehaviorSubject whenever either flag actually changes. Only the first init
 * call has effect; it registers the lifecycle counter and the remote-config callback, which
 * replaces the blacklist before setting the switch. Observers receive the controller on
 * computation threads and read isEnabled, isForeground and isAllowed from it.
 */
package com.meituan.qcs.carrier.monitor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.qcs.carrier.CarrierPreferences;
import com.meituan.qcs.carrier.GsonProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observer;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * To hold app state(foreground/background) and remote config of monitor switch.
 */
public class MonitorController {

    /**
     * Read by each PatchProxy.isSupport guard in this class; a true result sends the call to
     * accessDispatch and skips the rest of the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String CLASS_NAME = MonitorController.class.getCanonicalName();
    private static final MonitorController INSTANCE = new MonitorController();

    private static final String HORN_KEY = "carrier_monitor_android";

    /**
     * Starts with this instance as its value, so a subscriber gets one emission at once even
     * before any flag changes.
     */
    private BehaviorSubject<MonitorController> stateSubject;

    /**
     * Never null: it starts empty, and parseConfig only swaps in a non-null list. An empty list
     * allows every metric.
     */
    @NonNull
    private List<BlacklistItem> blacklist;
    /**
     * Both flags start false; setEnabled and setForeground emit only when compareAndSet finds a
     * real flip.
     */
    private AtomicBoolean foreground;
    private AtomicBoolean enabled;
    /**
     * Raw text of the last config handled, which parseConfig compares to skip repeats.
     */
    private String lastConfig;

    /**
     * Set under init's lock, so any later init call returns at once.
     */
    private volatile boolean initialized;

    public MonitorController() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
                false, "858f91cfbcb097b3537e5e7dfd4eed16", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, "858f91cfbcb097b3537e5e7dfd4eed16");
            return;
        }

        this.stateSubject = BehaviorSubject.create(this);
        this.blacklist = new ArrayList<>();
        this.foreground = new AtomicBoolean(false);
        this.enabled = new AtomicBoolean(false);
        this.lastConfig = null;
        this.initialized = false;
    }

    public static MonitorController getInstance() {
        return INSTANCE;
    }

    /**
     * Register App lifecycle and remote config of monitor switch.
     *
     * @param context Context
     */
    public synchronized void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect,
                false, "4328f84e9d654a2f4cab59928c05bebe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect,
                    false, "4328f84e9d654a2f4cab59928c05bebe");
            return;
        }

        if (initialized) {
            return;
        }
        initialized = true;

        registerLifecycle(context);
        // Both isEnabled and the config string from the remote callback are applied here.
        Horn.register(HORN_KEY, new HornCallback() {
            @Override
            public void onChanged(boolean isEnabled, String config) {
                if (PatchProxy.isSupport(new Object[]{new Byte(isEnabled ? (byte) 1 : (byte) 0), config}, this, changeQuickRedirect,
                        false, "355207e208c3234b5075b5b15d8d268a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(isEnabled ? (byte) 1 : (byte) 0), config}, this, changeQuickRedirect,
                            false, "355207e208c3234b5075b5b15d8d268a");
                    return;
                }

                // Parsing first puts the new blacklist in place before setEnabled can emit, so
                // observers reacting to the switch read the updated list. A config change on its
                // own, without a switch flip, emits nothing.
                parseConfig(config);
                setEnabled(isEnabled);
            }
        });
    }

    /**
     * @param isEnabled 开关
     */
    public void setEnabled(boolean isEnabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isEnabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, "1fbb6ee4f3824a1964ba64294bdcfd69", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isEnabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                    false, "1fbb6ee4f3824a1964ba64294bdcfd69");
            return;
        }

        // compareAndSet(!x, x) succeeds only when the stored flag differs from x; for example,
        // setting true, true, false emits twice.
        if (this.enabled.compareAndSet(!isEnabled, isEnabled)) {
            this.stateSubject.onNext(this);
        }
    }

    /**
     * @param isForeground 是否是前台
     */
    private void setForeground(boolean isForeground) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isForeground ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, "475106e6cc45be9a13684ef4edd97bd7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isForeground ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                    false, "475106e6cc45be9a13684ef4edd97bd7");
            return;
        }

        if (this.foreground.compareAndSet(!isForeground, isForeground)) {
            this.stateSubject.onNext(this);
        }
    }

    /**
     * @param observer State changed callback
     */
    public void subscribe(Observer<MonitorController> observer) {
        if (PatchProxy.isSupport(new Object[]{observer}, this, changeQuickRedirect,
                false, "425994d779b0512b7a686027ae9c615d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{observer}, this, changeQuickRedirect,
                    false, "425994d779b0512b7a686027ae9c615d");
            return;
        }

        // observeOn moves delivery onto computation threads, so subscribers run off the caller's
        // thread. Each call adds one more subscription.
        this.stateSubject.observeOn(Schedulers.computation()).subscribe(observer);
    }

    public boolean isEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
                false, "8c88437d7df2dddfef44640186e88caa", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, "8c88437d7df2dddfef44640186e88caa")).booleanValue();
        }

        return this.enabled.get();
    }

    /**
     * @param metric 用于报警的监控数据
     * @return 是否允许报警
     */
    public boolean isAllowed(@NonNull Metric metric) {
        if (PatchProxy.isSupport(new Object[]{metric}, this, changeQuickRedirect,
                false, "2fbe16b47b0329f6535d64df04e1877d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{metric}, this, changeQuickRedirect,
                    false, "2fbe16b47b0329f6535d64df04e1877d")).booleanValue();
        }

        for (BlacklistItem item : blacklist) {
            if (item != null &&
                    TextUtils.equals(item.type, metric.getType()) &&
                    TextUtils.equals(item.subtype, metric.getSubtype()) &&
                    TextUtils.equals(item.metricKey, metric.getMetricKey())) {
                return false;
            }
        }
        return true;
    }

    public boolean isForeground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
                false, "cb31d10c2514e9f4146b689bb559c7d3", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, "cb31d10c2514e9f4146b689bb559c7d3")).booleanValue();
        }

        return this.foreground.get();
    }

    private void registerLifecycle(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect,
                false, "f60b9b52fa1ea76f7c9d7a588db7f4b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect,
                    false, "f60b9b52fa1ea76f7c9d7a588db7f4b9");
            return;
        }

        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Resumed activities minus paused ones, changed only by these callbacks.
            public int activityCount = 0;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (PatchProxy.isSupport(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect,
                        false, "da946c2d75a8ef992587fe3fc1f88aee", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect,
                            false, "da946c2d75a8ef992587fe3fc1f88aee");
                    return;
                }

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect,
                        false, "6fa5c08a6655574ea1cb6200897c0f2f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect,
                            false, "6fa5c08a6655574ea1cb6200897c0f2f");
                    return;
                }

                activityCount += 1;
                // The flag is set while an activity is resumed.
                MonitorController.this.setForeground(activityCount > 0);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect,
                        false, "ac6e7db5c13eab3c4ffe0092ea794fcf", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect,
                            false, "ac6e7db5c13eab3c4ffe0092ea794fcf");
                    return;
                }

                activityCount -= 1;
                // If one activity pauses before the next one resumes, the count passes through 0
                // and the flag goes false then true, producing two emissions.
                MonitorController.this.setForeground(activityCount > 0);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private void parseConfig(String config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect,
                false, "cbe2925c81e9d798d4334b61af295630", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect,
                    false, "cbe2925c81e9d798d4334b61af295630");
            return;
        }

        // A null or empty config leaves the blacklist unchanged.
        if (TextUtils.isEmpty(config)) {
            return;
        }

        // lastConfig is set before parsing, so a config that fails to parse is not tried again
        // when the same text arrives.
        if (TextUtils.equals(this.lastConfig, config)) {
            return;
        }
        this.lastConfig = config;

        // The raw text is stored even when parsing below fails.
        CarrierPreferences.putString(HORN_KEY, config);
        try {
            RemoteConfig remoteConfig = GsonProvider.getGson().fromJson(config, new TypeToken<RemoteConfig>() {}.getType());
            // A config without monitorConfig or without blacklist keeps the current blacklist
            // rather than clearing it.
            if (remoteConfig.monitorConfig == null || remoteConfig.monitorConfig.blacklist == null) {
                return;
            }

            this.blacklist = remoteConfig.monitorConfig.blacklist;

        } catch (Exception exception) {
            // On a parse failure the error is reported and the previous blacklist stays in use.
            MonitorReporter.reportParseError(exception);
        }
    }

    /**
     * One blacklist element in the JSON, with keys type, subtype and metricKey; a key absent from
     * the JSON leaves its field null.
     */
    private static class BlacklistItem {

        public static ChangeQuickRedirect changeQuickRedirect;
        @Expose
        @SerializedName("type")
        public String type;
        @Expose
        @SerializedName("subtype")
        public String subtype;
        @Expose
        @SerializedName("metricKey")
        public String metricKey;

        public BlacklistItem() {
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
                    false, "56c909f95fdeee3766182ec8ef8af3f8", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                        false, "56c909f95fdeee3766182ec8ef8af3f8");
            }

            return "Item{" +
                    "type='" + type + '\'' +
                    ", subtype='" + subtype + '\'' +
                    ", metricKey='" + metricKey + '\'' +
                    '}';
        }
    }

    /**
     * MonitorConfig: {"blacklist": [] }
     */
    private static class BlacklistConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Expose
        @SerializedName("blacklist")
        public List<BlacklistItem> blacklist;

        public BlacklistConfig() {
        }
    }

    /**
     * RemoteConfig: {"monitorConfig": {}}
     */
    private static class RemoteConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Expose
        @SerializedName("monitorConfig")
        public BlacklistConfig monitorConfig;

        public RemoteConfig() {
        }
    }
}
