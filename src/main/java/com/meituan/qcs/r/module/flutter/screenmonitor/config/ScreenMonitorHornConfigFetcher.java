/*
 * Fetches the screen-monitor config from Horn under the "qcsr_screen_monitor" type, parses each
 * successful JSON result into a ScreenMonitorConfig and pushes it to subscribers. One shared
 * fetcher is reached through getInstance. init stores the environment and then calls register,
 * because the Horn query map is built from that environment when register runs. Two pieces of
 * state are shared: mScreenMonitorConfig holds the latest parsed value for direct reads, and the
 * PublishSubject carries each new value to observers on the main thread.
 */
package com.meituan.qcs.r.module.flutter.screenmonitor.config;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.flutter.screenmonitor.config.model.ScreenMonitorConfig;
import com.meituan.qcs.r.module.network.converter.GsonProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.subjects.PublishSubject;

public class ScreenMonitorHornConfigFetcher {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Config type key passed to Horn.register; the callback receives the JSON published under this
     * key.
     */
    private static final String HORN_TYPE = "qcsr_screen_monitor";

    /**
     * Holder idiom: the JVM initialises this class, and so builds the single fetcher, on the first
     * getInstance call, without explicit locking.
     */
    private static final class Instance {

        public static ChangeQuickRedirect changeQuickRedirect;

        public static ScreenMonitorHornConfigFetcher sInstance = new ScreenMonitorHornConfigFetcher();
    }

    public static ScreenMonitorHornConfigFetcher getInstance() {
        return Instance.sInstance;
    }

    private ScreenMonitorConfigInitor.IScreenConfigEnvironment mEnvironment;

    /**
     * Latest parsed config; it starts as a default-constructed config and is replaced, never with
     * null, on each successful Horn callback.
     */
    private ScreenMonitorConfig mScreenMonitorConfig;
    /**
     * A PublishSubject gives a subscriber only the configs pushed after it subscribes, so read
     * getScreenMonitorConfig for the current value.
     */
    private PublishSubject<ScreenMonitorConfig> mScreenMonitorConfigPublishSubject;

    private ScreenMonitorHornConfigFetcher() {
        // When PatchProxy reports a patch for this method, it runs the patch and the original body
        // is skipped; the same guard recurs throughout these files.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f2136cc22d6b61f203499f03e9535494", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f2136cc22d6b61f203499f03e9535494");
            return;
        }
        mScreenMonitorConfig = new ScreenMonitorConfig();
        mScreenMonitorConfigPublishSubject = PublishSubject.create();
    }

    /**
     * Stores the environment before registering, because makeQueryMap reads it while building the
     * Horn query.
     */
    public void init(Context context, ScreenMonitorConfigInitor.IScreenConfigEnvironment iScreenConfigEnvironment) {
        if (PatchProxy.isSupport(new Object[]{context, iScreenConfigEnvironment}, this, changeQuickRedirect, false, "4d1d2dcf7e30b393bde61c58a4b2a96d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, iScreenConfigEnvironment}, this, changeQuickRedirect, false, "4d1d2dcf7e30b393bde61c58a4b2a96d");
            return;
        }
        mEnvironment = iScreenConfigEnvironment;
        register();
    }

    public Observable<ScreenMonitorConfig> getObservable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "612cde62c4fc4a4b1791ae3b4bc3f672", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "612cde62c4fc4a4b1791ae3b4bc3f672");
        }
        // asObservable hides the subject so callers cannot push values, onBackpressureBuffer
        // queues configs for slow consumers, and observeOn delivers them on the Android main
        // thread.
        return mScreenMonitorConfigPublishSubject.asObservable().onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns without waiting; before the first successful callback this is the default config
     * built in the constructor.
     */
    public ScreenMonitorConfig getScreenMonitorConfig() {
        return mScreenMonitorConfig;
    }

    /**
     * The query map passed to Horn is built from mEnvironment at the moment of this call.
     */
    public void register() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "168acbe0036d897a238b7c86034a79c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "168acbe0036d897a238b7c86034a79c0");
            return;
        }
        Horn.register(HORN_TYPE, new HornCallback() {

            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onChanged(boolean isSuccess, String result) {
                if (PatchProxy.isSupport(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0), result}, this, changeQuickRedirect, false, "10bd32ab908f6f397f000818ce906cc7", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0), result}, this, changeQuickRedirect, false, "10bd32ab908f6f397f000818ce906cc7");
                    return;
                }
                // A failed fetch is dropped: the previous config stays and nothing is emitted.
                if (!isSuccess) {
                    return;
                }
                // Parsing and emission happen before logging, so subscribers are notified even
                // when result is empty.
                updateHornConfig(result);
                if (!TextUtils.isEmpty(result)) {
                    Logger.trace("horn", result);
                }
            }
        }, makeQueryMap());
    }

    /**
     * Synchronized so overlapping callbacks replace mScreenMonitorConfig and emit one at a time,
     * in the order they take the lock.
     */
    private synchronized void updateHornConfig(String result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "2c87d940df0078b2210d98480cfeb1c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "2c87d940df0078b2210d98480cfeb1c2");
            return;
        }
        try {
            // Gson returns null for an empty or null string, e.g. a successful callback with
            // result "" lands in the null branch below and yields a default config.
            mScreenMonitorConfig = GsonProvider.getGson().fromJson(result, ScreenMonitorConfig.class);
            if (mScreenMonitorConfig == null) {
                mScreenMonitorConfig = new ScreenMonitorConfig();
            }
        } catch (Exception e) {
            // Malformed JSON also resets to defaults rather than keeping the previous config.
            mScreenMonitorConfig = new ScreenMonitorConfig();
        }
        // Emits on every successful callback, including the fallback default, so subscribers
        // always receive a non-null config.
        mScreenMonitorConfigPublishSubject.onNext(mScreenMonitorConfig);
    }

    private Map<String, Object> makeQueryMap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "65d75e4a86ffbf0e3baa5f0db32993f6", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "65d75e4a86ffbf0e3baa5f0db32993f6");
        }
        Map<String, Object> map = new HashMap<>();
        // register is public and can run before init; the query then carries placeholder values
        // instead of failing on a null environment.
        if (mEnvironment == null) {
            map.put("cityId", "0");
            map.put("userId", "");
            map.put("mtId", "");
        } else {
            map.put("cityId", mEnvironment.getCityId());
            map.put("userId", mEnvironment.getDriverId());
            map.put("mtId", mEnvironment.getMtId());
        }
        return map;
    }
}
