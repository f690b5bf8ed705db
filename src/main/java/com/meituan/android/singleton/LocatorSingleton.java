/*
 * Lazily builds one shared LastLocationListener on the master locator and returns it from
 * getLocator. Its update hook copies each fix into the statistics channel as lat/lng, into the
 * analyse object, and, at most once per 60 seconds of elapsed realtime, into a location cache,
 * before letting the base listener handle it. Reads prefer the privacy manager's last location and
 * fall back to the base listener. When the manufacturer is "meituaninternaltest", a stored custom
 * location can replace both updates and reads, and a privacy-layer interceptor is registered if
 * custom mode is on at creation.
 */
package com.meituan.android.singleton;

import android.location.Location;
import android.os.SystemClock;

import com.meituan.android.base.AppConfig;
import com.meituan.android.cipstorage.CipStorage;
import com.meituan.android.common.locate.LocateResult;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.android.privacy.locate.PrivacyLocationManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.spawn.locate.LastLocationListener;
import com.sankuai.meituan.dev.customLocation.CustomLocationProxy;

@Deprecated
public class LocatorSingleton {

    public static ChangeQuickRedirect patchRedirect;

    private static final LazySingleton<LastLocationListener> locatorHolder = new LazySingleton<LastLocationListener>() {

        public static ChangeQuickRedirect patchRedirect;

        @Override
        public LastLocationListener create() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "9f7f88dc53dcc7f8440ffd74a67605e9", 4611686018427387904L))
                return (LastLocationListener) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "9f7f88dc53dcc7f8440ffd74a67605e9");
            LastLocationListener locator = new LastLocationListener(LocatorProvider.getMasterLocator()) {
                public static ChangeQuickRedirect patchRedirect;
                // Starts at -60000 so the first update with elapsedRealtime above zero passes the
                // 60-second gate: at 5000 ms, 5000 - (-60000) = 65000, which is above 60000, so
                // the cache is written.
                public long lastUpdateTime = -60000;

                @Override
                public boolean onLocationUpdate(LocateResult locateResult) {
                    if (PatchProxy.isSupport(new Object[]{locateResult}, this, patchRedirect, false, "f9d6b9ef9f83ac740ad3084ff50bf43e", 4611686018427387904L))
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{locateResult}, this, patchRedirect, false, "f9d6b9ef9f83ac740ad3084ff50bf43e");
                    if ("meituaninternaltest".equals(AppConfig.manufacturer) && CustomLocationProxy.isCustomMode()
                            && locateResult != null) {
                        // Keeps the original status, source and extra but swaps in the custom
                        // location, so every later step and the base listener see the simulated
                        // position.
                        locateResult = new LocateResult(CustomLocationProxy.getCustomLocation(), locateResult.status, locateResult.source, locateResult.extra);
                    }
                    // When no channel is returned the lat/lng environment update is skipped, and
                    // the rest of the method still runs.
                    Channel channel = Statistics.getChannel(null);
                    if (channel != null && locateResult != null && locateResult.location != null) {
                        channel.updateEnvironment("lat", String.valueOf(locateResult.location.getLatitude()));
                        channel.updateEnvironment("lng", String.valueOf(locateResult.location.getLongitude()));
                    }

                    if (locateResult != null && locateResult.location != null) {
                        AnalyseProvider.getAnalyse().location = locateResult.location;
                        try {
                            if (SystemClock.elapsedRealtime() - lastUpdateTime > 60000) {
                                //如果距离上次更新超过60秒
                                CipStorage storage = CipStorage.getInstance(ContextHolder.getContext(),
                                        "Location_Cache", 2);
                                if (storage != null) {
                                    // The timestamp moves only once storage is obtained, so a null
                                    // storage lets the next update retry at once; after a write at
                                    // 5000 ms, an update at 30000 ms gives 25000, not above 60000,
                                    // and is skipped.
                                    lastUpdateTime = SystemClock.elapsedRealtime();
                                    storage.putDouble("lng", locateResult.location.getLongitude());
                                    storage.putDouble("lat", locateResult.location.getLatitude());
                                }
                            }
                        } catch (Throwable e) {
                            //ignore
                        }

                        return super.onLocationUpdate(locateResult);
                    }
                    // A null result or location returns true without reaching the base listener,
                    // so that listener's state is left as it was.
                    return true;
                }

                @Override
                public Location getLocation() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ac9ddad2daedc8ff2f64a06d32b759b8", 4611686018427387904L)) {
                        return (Location) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ac9ddad2daedc8ff2f64a06d32b759b8");
                    }
                    if ("meituaninternaltest".equals(AppConfig
                            .manufacturer) && CustomLocationProxy.isCustomMode()) {
                        return CustomLocationProxy.getCustomLocation();
                    }
                    //用隐私定位接口获取定位
                    MtLocation mtLocation = PrivacyLocationManager.getInstance().getLastLocation("pylon:basemodule");
                    if (mtLocation != null) {
                        return com.meituan.android.privacy.locate.LocationConverter.toLocation(mtLocation);
                    }
                    return super.getLocation();
                }
            };
            if ("meituaninternaltest".equals(AppConfig.manufacturer)) {//只有测试包才初始化模拟地址功能
                CustomLocationProxy.restoreLocation(ContextHolder.getContext(), LocatorProvider.getMasterLocator());
                // Checked once at creation, right after restoring the custom location, so the
                // interceptor is registered only if custom mode was on at that moment.
                if (CustomLocationProxy.isCustomMode()) {
                    com.meituan.android.privacy.locate.LocationInterceptorRegistry.register(new com.meituan.android.privacy.locate.LocationInterceptorRegistry.Interceptor() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public MtLocation intercept(MtLocation mtLocation) {
                            if (PatchProxy.isSupport(new Object[]{mtLocation}, this, patchRedirect, false, "44bf500335563a02e13ee50621fdce66", 4611686018427387904L)) {
                                return (MtLocation) PatchProxy.accessDispatch(new Object[]{mtLocation}, this, patchRedirect, false, "44bf500335563a02e13ee50621fdce66");
                            }
                            return CustomLocationProxy.getCustomMtLocation();
                        }
                    });
                }
            }
            return locator;
        }
    };

    public static LastLocationListener getLocator() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "8dc71db49dab3be9f56dd9eca7bda276", 4611686018427387904L)) {
            return (LastLocationListener) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "8dc71db49dab3be9f56dd9eca7bda276");
        }
        return locatorHolder.get();
    }

}
