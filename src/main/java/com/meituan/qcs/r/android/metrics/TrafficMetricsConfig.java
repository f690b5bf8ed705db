/*
 * Supplies BaseMetricsConfig with the same identity values as PerfMetricsConfig, drawn from the
 * same resources and from ChannelReader, GetUUID, UserManagerImpl and LocationManager. It also
 * supplies an AnrReportStrategy and two feature switches. The switches are not read from remote
 * config directly. listenConfigChanges copies three booleans from HornConfigManager's statistics
 * instance into PreferenceStore.getDefault(), once immediately and again for every non-null
 * GlobalConfig that observeConfig emits. isSignalAnrDetectorEnable and isTrafficNativeHookEnable
 * read only those stored values and fall back to false until a value has been stored. Every method
 * except isFeatureEnabled begins with the PatchProxy check against changeRedirect.
 */
package com.meituan.qcs.r.android.metrics;

import android.content.Context;

import com.meituan.android.common.channel.ChannelReader;
import com.meituan.metrics.config.BaseMetricsConfig;
import com.meituan.qcs.android.location.interceptor.city.CityInfo;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.r.taxi.android.R;
import com.meituan.qcs.r.location.LocationManager;
import com.meituan.qcs.rider.module.config.HornConfigManager;
import com.meituan.qcs.r.module.config.model.GlobalConfig;
import com.meituan.qcs.r.module.toolkit.NumberParser;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.snare.ReportStrategy;
import com.meituan.uuid.GetUUID;

public class TrafficMetricsConfig extends BaseMetricsConfig {
    /**
     * PreferenceStore key that applyAnrConfigValue writes and isSignalAnrDetectorEnable reads.
     */
    private static final String anrDetectorEnableKey = "signal_anr_detector_enable";
    /**
     * Public PreferenceStore key for the trace switch, written by applyTraceConfigValue.
     */
    public static final String mtTraceEnableKey = "traffic_mt_trace_enable";
    public static ChangeQuickRedirect changeRedirect;
    /**
     * PreferenceStore key shared by applyNativeHookConfigValue, which writes it, and
     * isTrafficNativeHookEnable, which reads it.
     */
    private static final String nativeHookEnableKey = "traffic_native_hook_enable";
    /**
     * Set by the constructor and read by getUuid, getChannel, getToken, getAppKey and getAppHash.
     */
    private Context context;

    /**
     * Static bridges that the anonymous subscriber in listenConfigChanges calls to run the private
     * apply methods on the given instance.
     */
    public static void applyNativeHookConfig(TrafficMetricsConfig trafficMetricsConfig) {
        trafficMetricsConfig.applyNativeHookConfigValue();
    }

    public static void applyAnrConfig(TrafficMetricsConfig trafficMetricsConfig, boolean z) {
        trafficMetricsConfig.applyAnrConfigValue(z);
    }

    public static void applyTraceConfig(TrafficMetricsConfig trafficMetricsConfig) {
        trafficMetricsConfig.applyTraceConfigValue();
    }

    /**
     * Returns false unconditionally, with no PatchProxy check and no config lookup.
     */
    @Override
    public boolean isFeatureEnabled() {
        return false;
    }

    /**
     * Only the non-redirected path stores the context that the identity getters rely on.
     */
    public TrafficMetricsConfig(Context context2) {
        Object[] objArr = {context2};
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "29948b63f5a8b7752fff569a548ca6ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "29948b63f5a8b7752fff569a548ca6ee");
            return;
        }
        this.context = context2;
    }

    @Override
    public String getUuid() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7a4cf5107cbe3b5ba06f56fbf192e88b", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7a4cf5107cbe3b5ba06f56fbf192e88b") : GetUUID.getInstance().loadUUIDFromLocalCacheInstant(this.context);
    }

    @Override
    public String getChannel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "dc97550118a93b05321d3f0fa673599c", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "dc97550118a93b05321d3f0fa673599c") : ChannelReader.getChannel(this.context);
    }

    @Override
    public String getToken() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        // Reuses perf_token here and perf_key below, so these values match PerfMetricsConfig's.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "96a1a76f44b8f241a81bf823d2ef0dc7", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "96a1a76f44b8f241a81bf823d2ef0dc7") : this.context.getResources().getString(R.string.perf_token);
    }

    @Override
    public String getAppKey() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5e36d7855008278acc9d3c3b0dd3270c", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5e36d7855008278acc9d3c3b0dd3270c") : this.context.getResources().getString(R.string.perf_key);
    }

    @Override
    public String getUserId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ecc116fdf037f81dd69ee9a486571691", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ecc116fdf037f81dd69ee9a486571691") : UserManagerImpl.getInstance().getUserProfile().getUserId();
    }

    @Override
    public String getAppHash() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f9168d60a071e5601c2b3a67f441c85b", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f9168d60a071e5601c2b3a67f441c85b") : ChannelReader.getMetaValue(this.context, "mthash");
    }

    @Override
    public long getCityId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7523784d0b841e4195577765cd5504ff", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7523784d0b841e4195577765cd5504ff")).longValue();
        }
        // As in PerfMetricsConfig, the city is fetched on each call, and a missing CityInfo gives
        // 0.
        CityInfo cityInfo = LocationManager.getInstance().getCity();
        if (cityInfo != null) {
            return NumberParser.parseLong(cityInfo.getCityCode());
        }
        return 0;
    }

    @Override
    public ReportStrategy getReportStrategy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        // A new AnrReportStrategy is created on every call; no instance is kept.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d8474c43b7c5cd5e7f94da3585534335", 4611686018427387904L) ? (ReportStrategy) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d8474c43b7c5cd5e7f94da3585534335") : new AnrReportStrategy();
    }

    @Override
    public boolean isSignalAnrDetectorEnable() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        // Reads the locally stored copy, not Horn. A Horn change is visible here only after
        // applyAnrConfigValue has run, and false is returned if nothing has been stored yet.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "57d7bc75e7de2d24808e0b1e78f3f76e", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "57d7bc75e7de2d24808e0b1e78f3f76e")).booleanValue() : PreferenceStore.getDefault().getBoolean(anrDetectorEnableKey, false);
    }

    @Override
    public boolean isTrafficNativeHookEnable() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        // Same pattern as the ANR switch: the value stored by applyNativeHookConfigValue, or false
        // if none is stored.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "053ba8fc7033519398cf567af2ee77c8", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "053ba8fc7033519398cf567af2ee77c8")).booleanValue() : PreferenceStore.getDefault().getBoolean(nativeHookEnableKey, false);
    }

    /**
     * Stores the current values of all three switches immediately and then subscribes for updates.
     * z is passed only to this first ANR apply, while updates pass false, and it appears only in
     * the log line. Each call subscribes anew, so calling twice makes every later config apply
     * twice.
     */
    public void listenConfigChanges(boolean z) {
        // The boolean is boxed as a Byte of 1 or 0 to fit the Object array given to PatchProxy.
        Object[] objArr = {new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7c337898529c512b6ba5712c296d809d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7c337898529c512b6ba5712c296d809d");
            return;
        }
        // Applying before subscribing means the stored switches reflect Horn's current values even
        // if observeConfig never emits.
        applyAnrConfigValue(z);
        applyNativeHookConfigValue();
        applyTraceConfigValue();
        // Re-read the switches whenever a new config arrives.
        HornConfigManager.getInstance().observeConfig().subscribe(new rx.Subscriber() {
            // This anonymous class has its own redirect, separate from the outer class's
            // changeRedirect.
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void onCompleted() {
            }

            // Errors are ignored. Under RxJava's contract the stream ends after onError, so later
            // Horn changes would no longer be copied.
            @Override
            public void onError(Throwable th) {
            }

            @Override
            public void onNext(Object obj) {
                // The raw Subscriber receives Object, so any emission that is not a GlobalConfig
                // fails this cast with a ClassCastException.
                handleConfig((GlobalConfig) obj);
            }

            // The GlobalConfig's contents are not read. A non-null emission only triggers
            // re-reading all three switches from HornConfigManager's statistics instance, and null
            // is skipped.
            public void handleConfig(GlobalConfig globalConfig) {
                Object[] objArr = {globalConfig};
                ChangeQuickRedirect changeQuickRedirect = changeRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ccbaf0deb7efd4a4e1071cfa34d827e3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ccbaf0deb7efd4a4e1071cfa34d827e3");
                } else if (globalConfig != null) {
                    // false marks this as an update, so the log line ends with "first config,
                    // false".
                    TrafficMetricsConfig.applyAnrConfig(TrafficMetricsConfig.this, false);
                    TrafficMetricsConfig.applyNativeHookConfig(TrafficMetricsConfig.this);
                    TrafficMetricsConfig.applyTraceConfig(TrafficMetricsConfig.this);
                }
            }
        });
    }

    private void applyAnrConfigValue(boolean z) {
        Object[] objArr = {new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "56b83b26765f7e6f096e96feb83a3ee3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "56b83b26765f7e6f096e96feb83a3ee3");
            return;
        }
        // Defaults to false when the statistics config lacks "isSignalAnrDetectorEnable".
        boolean enable = HornConfigManager.getInstance().getStatisticsInstance().getBoolean("isSignalAnrDetectorEnable", false);
        PreferenceStore.getDefault().putBoolean(anrDetectorEnableKey, enable);
        // Example: with Horn true and z true on the first call, this logs
        // "signal_anr_detector_enable: true first config, true" under event metrics_anr_config.
        CarrierLogger.logEventDefault("metrics_anr_config", "anr", "signal_anr_detector_enable: " + enable + " first config, " + z);
    }

    private void applyNativeHookConfigValue() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b85f1c67bee641c97036193937affecd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b85f1c67bee641c97036193937affecd");
            return;
        }
        // A missing "isTrafficNativeHookEnable" stores false, so isTrafficNativeHookEnable then
        // reports false.
        boolean isNativeHookEnable = HornConfigManager.getInstance().getStatisticsInstance().getBoolean("isTrafficNativeHookEnable", false);
        PreferenceStore.getDefault().putBoolean(nativeHookEnableKey, isNativeHookEnable);
        // Logs, for example, "native hook enable: true" under metrics_native_hook_config after
        // every write.
        CarrierLogger.logEventDefault("metrics_native_hook_config", "traffic", "native hook enable: " + isNativeHookEnable);
    }

    private void applyTraceConfigValue() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c3dc9e367a3d30f8b5add895389a059d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c3dc9e367a3d30f8b5add895389a059d");
            return;
        }
        // Unlike the other two switches, the trace flag defaults to true, so a missing
        // "isEnableMtNavTrace" stores true under traffic_mt_trace_enable. Nothing is logged for
        // this switch.
        PreferenceStore.getDefault().putBoolean(mtTraceEnableKey, HornConfigManager.getInstance().getStatisticsInstance().getBoolean("isEnableMtNavTrace", true));
    }
}
