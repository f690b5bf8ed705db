/*
 * Keeps a list of location providers built in init, chooses one as current, and routes that
 * provider's fixes through one shared listener into a dispatcher that fans them out to every
 * registered listener. init also registers a listener that passes each fix to the debugger and to
 * Navigator.updateLocation, and feeds the main path of each route calculation to the mock-capable
 * providers. init must run before start: with an empty list, start's switch finds no MT provider,
 * so nothing starts. When navigation stops, the current provider may be stopped and the MT
 * provider chosen again unless a performance test is running.
 */
package com.meituan.sankuai.navisdk.location;

import android.content.Context;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.privacy.locate.h;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.api.inside.adapter.NavigationListenerImpl;
import com.meituan.sankuai.navisdk.api.inside.adapter.locate.PrivacyLocateController;
import com.meituan.sankuai.navisdk.api.inside.interfaces.DefaultNavigationListener;
import com.meituan.sankuai.navisdk.api.inside.interfaces.ICommonData;
import com.meituan.sankuai.navisdk.api.inside.interfaces.INavigateDebugger;
import com.meituan.sankuai.navisdk.api.inside.model.NaviGlobalSettings;
import com.meituan.sankuai.navisdk.api.inside.model.NaviLocTypeInfo;
import com.meituan.sankuai.navisdk.api.inside.model.NaviLocation;
import com.meituan.sankuai.navisdk.infrastructure.callcenter.CallManager;
import com.meituan.sankuai.navisdk.location.provider.ILocationProvider;
import com.meituan.sankuai.navisdk.location.provider.IMockLocationProvider;
import com.meituan.sankuai.navisdk.location.provider.MTLocationEngineProvider;
import com.meituan.sankuai.navisdk.location.provider.MTLocationEngineProviderNew;
import com.meituan.sankuai.navisdk.location.provider.MockLocationProvider;
import com.meituan.sankuai.navisdk.location.provider.NewMockLocationProvider;
import com.meituan.sankuai.navisdk.location.provider.PlaybackLocationProvider;
import com.meituan.sankuai.navisdk.tbt.interfaces.INaviTbt;
import com.meituan.sankuai.navisdk.tbt.model.NaviPath;
import com.meituan.sankuai.navisdk.tbt.model.Point;
import com.meituan.sankuai.navisdk.utils.DeviceInfoUtil;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.meituan.sankuai.navisdk.utils.SafeUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LocationManager implements ILocationManager {

    @NotNull
    private List<ILocationProvider> mProviders;

    /**
     * Null until switchLocationProvider finds a provider of the asked type; replacing it does not
     * stop the provider it replaces.
     */
    private ILocationProvider mCurrentProvider;

    @NotNull
    private CallManager mCallManager;

    /**
     * Shared by every provider, because each provider handed control gets
     * mCurrentLocationChangeListener, which forwards here.
     */
    @NotNull
    private LocationEventDispatcher mLocationEventDispatcher = new LocationEventDispatcher();

    public LocationManager(@NotNull CallManager callManager) {
        mProviders = new ArrayList<>();
        mCallManager = callManager;
    }

    @Override
    public void addLocationListener(LocationChangeListener listener) {
        mLocationEventDispatcher.addProgressChangeListener(listener);
    }

    @Override
    public void removeLocationListener(LocationChangeListener listener) {
        mLocationEventDispatcher.removeLocationEventListener(listener);
    }

    @Override
    public void start() {
        // Lazily picks the MT provider on first start; if init has not filled mProviders,
        // mCurrentProvider stays null and nothing starts.
        if (mCurrentProvider == null) {
            switchLocationProvider(LocationProviderType.MT);
        }
        if (mCurrentProvider != null) {
            mCurrentProvider.start();
        }
    }

    @Override
    public LocationProviderType getCurrentProviderType() {
        return (mCurrentProvider != null ? mCurrentProvider.getType() : LocationProviderType.UNKNOWN);
    }

    @Nullable
    @Override
    public ILocationProvider getCurrentProvider() {
        return mCurrentProvider;
    }

    @Override
    public void switchLocationProvider(LocationProviderType type) {
        // The loop does not break, so if several providers share a type the last one wins; when
        // none matches, the current provider is kept unchanged.
        for (int i = 0; i < mProviders.size(); i++) {
            ILocationProvider provider = mProviders.get(i);
            if (provider != null && SafeUtil.equal(provider.getType(), type)) {
                mCurrentProvider = provider;
                mCurrentProvider.setLocationEventDispatcher(mCurrentLocationChangeListener);
            }
        }
        // True for every type but MT, e.g. MOCK gives true and MT gives false, and the TBT flag is
        // set even when no provider matched.
        boolean isIUseExtraGPSData = (type == LocationProviderType.MT ? false : true);
        mCallManager.get(INaviTbt.class).setIsUseExtraGPSData(isIUseExtraGPSData);
    }

    @Override
    public CoordinateType getCoordinateType() {
        if (mCurrentProvider != null) {
            return mCurrentProvider.getCoordinateType();
        } else {
            // GCJ is reported while no provider is current.
            return CoordinateType.GCJ;
        }
    }

    @NotNull
    private LocationChangeListener mCurrentLocationChangeListener = new LocationChangeListener() {
        @Override
        public void onLocationChanged(LocationProviderType type, MtLocation location, CoordinateType coordinateType) {
            mLocationEventDispatcher.onLocationChangeEvent(type, location, coordinateType);
        }
    };

    @Override
    public void init() {
        // isNewLocate picks the engine provider here; onStopNavigation reads the flag again, so
        // both places follow the config as it stands when each runs.
        if (Navigator.getInstance().getCommonData().getCloudData().getBusinessConfig().isNewLocate()) {
            mProviders.add(new MTLocationEngineProviderNew(mCallManager));
        } else {
            mProviders.add(new MTLocationEngineProvider(mCallManager));
        }
        // The persisted debugger flag picks the older mock model; otherwise the newer mock
        // provider is used.
        if (Navigator.getInstance().getNavigateDebugger().isPersistFlagAccess("use_old_mock_model")) {
            mProviders.add(new MockLocationProvider());
        } else {
            mProviders.add(new NewMockLocationProvider());
        }
        mProviders.add(new PlaybackLocationProvider());
        /**
         * 记得初始化channel uuid
         */
        Context applicationContext = mCallManager.get(ICommonData.class).getApplicationContext();
        LocationUtils.setChannel(LocationUtils.CHANNEL.MEITUAN);
        LocationUtils.setUuid(DeviceInfoUtil.getUUID(applicationContext));
        // The privacy controller is only initialised on the old locate path, and getLoaderFactory
        // reads from it.
        if (!Navigator.getInstance().getCommonData().getCloudData().getBusinessConfig().isNewLocate()) {
            PrivacyLocateController.getInstance().init();
        }
        addLocationListener(new LocationChangeListener() {
            @Override
            public void onLocationChanged(LocationProviderType type, MtLocation location, CoordinateType coordinateType) {

                mCallManager.get(INavigateDebugger.class).getListenerCollection().onCurrentLocationChanged(type, location);

                NaviLocation loc = new NaviLocation(location);
                // Only MOCK fixes are tagged with locType 0 and isMock true; playback fixes pass
                // through untagged.
                if (type == LocationProviderType.MOCK) {//模拟位置源标记为mock定位
                    NaviLocTypeInfo info = new NaviLocTypeInfo();
                    info.setLocType(0);
                    info.setIsMock(true);
                    loc.setLocTypeInfo(info);
                }
                Navigator.getInstance().updateLocation(loc, coordinateType);
            }
        });
        // Providers are initialised only after the forwarding listener is registered, so a fix
        // delivered during init already has a listener to reach.
        for (int i = 0; i < mProviders.size(); i++) {
            ILocationProvider provider = mProviders.get(i);
            if (provider != null) {
                provider.init();
            }
        }
        mCallManager.get(NavigationListenerImpl.class).addNavigationListener(new DefaultNavigationListener() {
            @Override
            public void onCalculateRouteSuccess(@Nullable List<NaviPath> paths, int errorCode, int strategy) {
                // Stops at the first path marked as the main path; any later main paths in the
                // same result are ignored.
                for (int i = 0; i < ListUtils.getCount(paths); i++) {
                    NaviPath path = ListUtils.getItem(paths, i);
                    if (path != null && path.isMainNaviPath()) {
                        LocationManager.this.updateRoute(path);
                        return;
                    }
                }
            }
        });
    }

    @Override
    public void stop() {
        // Stops every provider in the list, not only the current one, and leaves mCurrentProvider
        // set, so a later start restarts that same provider.
        for (int i = 0; i < ListUtils.getCount(mProviders); i++) {
            ILocationProvider provider = ListUtils.getItem(mProviders, i);
            if (provider != null) {
                provider.stop();
            }
        }
    }

    /**
     * Treated as not a performance test when common data or its global settings are missing.
     */
    private boolean isPerformanceTest() {
        ICommonData instance = mCallManager.get(ICommonData.class);
        if (instance == null) {
            return false;
        }
        NaviGlobalSettings globalSetting = instance.getNaviGlobalSettings();
        return globalSetting != null && globalSetting.isPerformanceTest();
    }

    @Override
    @Deprecated
    public h getLoaderFactory() {
        return PrivacyLocateController.getInstance().getLoaderFactory();
    }

    @Override
    public void destroy() {
        // Destroys all providers but leaves the list and mCurrentProvider in place.
        destroyLoaders(mProviders);
    }

    private void destroyLoaders(List<ILocationProvider> providers) {
        if (ListUtils.isEmpty(providers)) {
            return;
        }
        for (int i = 0; i < ListUtils.getCount(providers); i++) {
            ILocationProvider provider = ListUtils.getItem(providers, i);
            if (provider != null) {
                provider.destroy();
            }
        }

    }

    @Override
    public void updateRoute(List<Point> points) {
        // Only providers implementing IMockLocationProvider receive the points; the engine
        // provider is skipped.
        for (int i = 0; i < mProviders.size(); i++) {
            ILocationProvider provider = mProviders.get(i);
            if (provider instanceof IMockLocationProvider) {
                ((IMockLocationProvider) provider).setRoute(points);
            }
        }
    }

    /**
     * Called from the route-success listener in init with the main path, handing the whole path to
     * each mock-capable provider.
     */
    public void updateRoute(NaviPath path) {
        for (int i = 0; i < mProviders.size(); i++) {
            ILocationProvider provider = mProviders.get(i);
            if (provider instanceof IMockLocationProvider) {
                ((IMockLocationProvider) provider).updateRoute(path);
            }
        }
    }

    @Override
    public void onStopNavigation() {
        if (Navigator.getInstance().getCommonData().getCloudData().getBusinessConfig().isNewLocate()) {
            // On the new locate path the provider decides through isStopWhenNavigationStopped; on
            // the old path only a MOCK provider is stopped.
            if (mCurrentProvider != null && mCurrentProvider.isStopWhenNavigationStopped()) {
                mCurrentProvider.stop();
            }
        } else {
            //停止当前模拟器
            if (mCurrentProvider != null && mCurrentProvider.getType() == LocationProviderType.MOCK) {
                mCurrentProvider.stop();
            }
        }
        //如果当前非MtProvider，也非性能测试时，要切换成MtProvider
        if ((mCurrentProvider == null || mCurrentProvider.getType() != LocationProviderType.MT) && !isPerformanceTest()) {
            switchLocationProvider(LocationProviderType.MT);
        }
    }


}
