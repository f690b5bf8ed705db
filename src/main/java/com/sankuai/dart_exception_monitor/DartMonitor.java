/*
 * Process-wide singleton that turns Dart crash strings into log entries. init stores the
 * application context, the host's AppInfoProvider and a DeviceInfo built from both.
 * reportDartCrash later reads device and app fields from that DeviceInfo inside a task given to
 * BackgroundExecutor. init must come before any report, because reports are dropped while
 * deviceInfo is null. getContext exposes the stored context to AppInfoProvider.getAppName.
 */
package com.sankuai.dart_exception_monitor;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class DartMonitor {

    /**
     * Read by the PatchProxy checks in getInstance, init and reportDartCrash. When a check accepts
     * a call, PatchProxy.accessDispatch runs and its result, if any, replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String LOG_TAG = "DartMonitor";
    private static final String FMP_TAG = "fmp";

    private static DartMonitor instance;
    private Context context;
    private AppInfoProvider appInfoProvider;
    private DeviceInfo deviceInfo;

    public static DartMonitor getInstance() {
        Object[] params = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(params, (Object)null, changeQuickRedirect2, true, "6134fbb0e18286d178fa96d42e24b00f", 4611686018427387904L)) {
            return (DartMonitor)PatchProxy.accessDispatch(params, (Object)null, changeQuickRedirect2, true, "6134fbb0e18286d178fa96d42e24b00f");
        } else {
            // Double-checked creation: the outer test skips the lock once the instance exists. The
            // inner test, inside the lock, stops two threads that both saw null from creating two
            // instances.
            if(instance == null) {
                synchronized (DartMonitor.class) {
                    if(instance == null) {
                        instance = new DartMonitor();
                    }
                }

            }

            return instance;
        }
    }

    public DartMonitor() {
    }

    public DartMonitor init(Context context, @NonNull AppInfoProvider appInfoProvider) {
        Object[] params = new Object[]{context, appInfoProvider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect2, false, "aafc934b26cd87b1d0ed0c5f64f94340", 4611686018427387904L)) {
            return (DartMonitor)PatchProxy.accessDispatch(params, this, changeQuickRedirect2, false, "aafc934b26cd87b1d0ed0c5f64f94340");
        }

        // init takes effect once. A later call only logs and returns this, keeping the first
        // context, provider and DeviceInfo.
        if(this.context != null) {
            Log.e("DartMonitor", "dartexceptionmonitor already init");
            return this;
        }

        com.meituan.android.common.babel.a.a(context);
        // Only the application context is kept, so the singleton does not hold the Activity or
        // other short-lived context passed in. The method cannot complete with a null context,
        // since getApplicationContext is called on it.
        this.context = context.getApplicationContext();
        this.appInfoProvider = appInfoProvider;
        this.deviceInfo = new DeviceInfo(this.context.getApplicationContext(), appInfoProvider);
        return this;
    }

    public void reportDartCrash(final String crashInfo, final Map extra) {
        Object[] params = new Object[]{crashInfo, extra};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect2, false, "791ec9e1a9e08c4140252c2c2ccd4a16", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect2, false, "791ec9e1a9e08c4140252c2c2ccd4a16");
        } else if(this.deviceInfo == null) {
            Log.e("DartMonitor", "report dart exception after init");
        } else {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] runParams = new Object[0];
                    ChangeQuickRedirect runRedirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(runParams, this, runRedirect, false, "91ff41e776b30353152e06932af8a68e", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(runParams, this, runRedirect, false, "91ff41e776b30353152e06932af8a68e");
                    } else {
                        com.meituan.android.common.kitefly.Log.Builder builder = new com.meituan.android.common.kitefly.Log.Builder(crashInfo);
                        builder.reportChannel("fe_perf_babel_public");
                        builder.tag("fmp");
                        HashMap optional = new HashMap();
                        // Some values are repeated in the map: platform fills both the platform
                        // and os keys, and getUserId fills both userId and optional_userID.
                        optional.put("token", deviceInfo.getToken());
                        optional.put("platform", deviceInfo.platform);
                        optional.put("appVersion", deviceInfo.getAppVersion());
                        optional.put("os", deviceInfo.platform);
                        optional.put("osVersion", deviceInfo.osVersion);
                        optional.put("apkHash", deviceInfo.getApkHash());
                        optional.put("network", deviceInfo.getNetwork());
                        optional.put("city", deviceInfo.getCity());
                        optional.put("uuid", deviceInfo.getUuid());
                        optional.put("deviceId", deviceInfo.getDeviceId());
                        optional.put("deviceManufacturer", deviceInfo.deviceManufacturer);
                        optional.put("appName", deviceInfo.getAppName());
                        optional.put("screen", deviceInfo.getScreen());
                        optional.put("mccmnc", deviceInfo.getMccmnc());
                        optional.put("channel", deviceInfo.getChannel());
                        optional.put("userId", deviceInfo.getUserId());
                        optional.put("optional_userID", deviceInfo.getUserId());
                        optional.put("applicationState", deviceInfo.getApplicationState());
                        optional.put("deviceModel", deviceInfo.getDeviceModel());

                        try {
                            // Only lastPage and optional_channel are copied from extra; other keys
                            // are ignored. extra is a raw Map from the channel, so any exception
                            // it raises is swallowed and the report still goes out.
                            if(extra != null && extra.containsKey("lastPage")) {
                                optional.put("lastPage", extra.get("lastPage"));
                            }

                            if(extra != null && extra.containsKey("optional_channel")) {
                                optional.put("optional_channel", extra.get("optional_channel"));
                            }
                        } catch (Exception e) {
                            ;
                        }

                        // message is capped. A null crashInfo becomes a fixed text, and a string
                        // of up to 100 characters is kept whole. A 150-character string is cut by
                        // substring(0, 99) to its first 99 characters.
                        if(crashInfo == null) {
                            optional.put("message", "empty crashInfo from dart crash");
                        } else if(crashInfo.length() <= 100) {
                            optional.put("message", crashInfo);
                        } else {
                            optional.put("message", crashInfo.substring(0, 99));
                        }

                        // hash reuses the message value, so reports whose leading text matches
                        // share a hash.
                        optional.put("hash", optional.get("message"));
                        builder.optional(optional);
                        // The token goes both into the optional map and onto the builder itself.
                        builder.token(deviceInfo.getToken());
                        com.meituan.android.common.babel.a.b(builder.build());
                    }
                }
            });
        }
    }

    public Context getContext() {
        return this.context;
    }
}
