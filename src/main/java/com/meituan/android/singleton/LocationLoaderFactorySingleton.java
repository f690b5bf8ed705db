/*
 * Supplies location loaders that all use the MasterLocator taken from locationPairs.
 * getLocationLoaderFactory() returns a lazily built DefaultLocationLoaderFactory, while
 * createLocationLoader and createLocationLoaderForLifecycle build a new LocationLoaderProvider on
 * each call, the second with a lifecycle attached. The factory fills in a default LocateConfig
 * when none is given and builds AnalyseLocationLoader instances, which can swap the delivered
 * Location for a custom one. Each method starts with a PatchProxy check, and a patched result,
 * when present, replaces the body.
 */
package com.meituan.android.singleton;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.meituan.android.base.AppConfig;
import com.meituan.android.common.locate.BaseLocationLoaderFactory;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.loader.LocationLoader;
import com.meituan.android.common.locate.loader.LocationLoaderConfig;
import com.meituan.android.singleton.LocationLoaderProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.dev.customLocation.CustomLocationProxy;

public class LocationLoaderFactorySingleton {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 定位Provider对象
     */
    private static final LazySingleton<LocationLoaderFactory> factoryHolder = new LazySingleton<LocationLoaderFactory>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public LocationLoaderFactory create() {
            // create() delegates to createFactory() so that the construction is a separately
            // patchable method.
            return createFactory();
        }

        public LocationLoaderFactory createFactory() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "93e44a25d8defac4fa7f5ad5cd57fc86", 4611686018427387904L)) {
                return (LocationLoaderFactory) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "93e44a25d8defac4fa7f5ad5cd57fc86");
            }
            // locationPairs is read only when the factory is first built, and its MasterLocator is
            // handed to BaseLocationLoaderFactory through the constructor.
            return new DefaultLocationLoaderFactory(locationPairs.getMasterLocator());
        }
    };

    /**
     * 获取定位工厂类
     *
     * @return LocationLoaderFactory
     */
    @Deprecated
    public static LocationLoaderFactory getLocationLoaderFactory() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "8eddf1558b40fe59181528fa71846136", 4611686018427387904L)) {
            return (LocationLoaderFactory) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "8eddf1558b40fe59181528fa71846136");
        }
        return factoryHolder.get();
    }

    public static com.meituan.android.privacy.locate.PrivacyLocationProvider createLocationLoader(String businessId) {
        if (PatchProxy.isSupport(new Object[]{businessId}, null, changeQuickRedirect, true, "9d298c7d47f5a01057676c7bfca7dfb8", 4611686018427387904L)) {
            return (com.meituan.android.privacy.locate.PrivacyLocationProvider) PatchProxy.accessDispatch(new Object[]{businessId}, null, changeQuickRedirect, true, "9d298c7d47f5a01057676c7bfca7dfb8");
        }

        // Nothing is cached here, so every call returns a new provider; the null third argument is
        // the slot that createLocationLoaderForLifecycle fills with its ILifecycle.
        return new LocationLoaderProvider(businessId, locationPairs.getMasterLocator(), null);
    }

    public static com.meituan.android.privacy.locate.PrivacyLocationProvider createLocationLoaderForLifecycle(com.meituan.android.privacy.locate.lifecycle.ILifecycle iLifecycle, String businessId) {
        if (PatchProxy.isSupport(new Object[]{iLifecycle,businessId}, null, changeQuickRedirect, true, "d6bacdd2e6d29271ab77dddd97a417c0", 4611686018427387904L)) {
            return (com.meituan.android.privacy.locate.PrivacyLocationProvider) PatchProxy.accessDispatch(new Object[]{iLifecycle,businessId}, null, changeQuickRedirect, true, "d6bacdd2e6d29271ab77dddd97a417c0");
        }

        // Same construction as createLocationLoader, except that iLifecycle is passed as the third
        // argument.
        return new LocationLoaderProvider(businessId, locationPairs.getMasterLocator(), iLifecycle);
    }

    /**
     * The two createLoader overloads apply the same config defaulting, and both build an
     * AnalyseLocationLoader on the application context; they differ only in the Looper and in how
     * construction errors are handled.
     */
    static class DefaultLocationLoaderFactory extends BaseLocationLoaderFactory {
        public static ChangeQuickRedirect changeQuickRedirect;

        public DefaultLocationLoaderFactory(MasterLocator l) {
            // Java requires super(l) to come first, and no return follows accessDispatch, so a
            // patched body runs in addition to the base construction, not instead of it.
            super(l);
            if (PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect, false, "0be5fc92dee5f9fd225dedb064c9a52f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect, false, "0be5fc92dee5f9fd225dedb064c9a52f");
            }
        }

        @Override
        public LocationLoader createLoader(final Context ctx, final MasterLocator l, LocationLoaderConfig config, com.meituan.android.common.locate.LocateConfig locateConfig) {
            if (PatchProxy.isSupport(new Object[]{ctx, l, config, locateConfig}, this, changeQuickRedirect, false, "e28fa45f4e4e2dfdfc3a0a65df3a0ffb", 4611686018427387904L)) {
                return (LocationLoader) PatchProxy.accessDispatch(new Object[]{ctx, l, config, locateConfig}, this, changeQuickRedirect, false, "e28fa45f4e4e2dfdfc3a0a65df3a0ffb");
            }

            // A null locateConfig is replaced by a DefaultLocateConfig with locationTimeout
            // "15000" and business_id "biz_default"; a config supplied by the caller is used
            // unchanged, with no defaults merged into it.
            if (locateConfig == null) {
                com.meituan.android.common.locate.LocateConfig config1 = new com.meituan.android.common.locate.loader.DefaultLocateConfig();
                config1.put("locationTimeout", "15000");
                config1.put("business_id", "biz_default");
                locateConfig = config1;
            }
            // setLocateConfig is called directly on config, so callers must pass a non-null
            // LocationLoaderConfig.
            config.setLocateConfig(locateConfig);
            // The loader receives ctx.getApplicationContext() rather than ctx itself.
            return new AnalyseLocationLoader(ctx.getApplicationContext(), l, config);

        }

        @Override
        public LocationLoader createLoader(final Context ctx, final MasterLocator l, LocationLoaderConfig config, com.meituan.android.common.locate.LocateConfig locateConfig, Looper looper) {
            if (PatchProxy.isSupport(new Object[]{ctx, l, config, locateConfig, looper}, this, changeQuickRedirect, false, "d47dcfa004ae8b2f5565da60850d643c", 4611686018427387904L)) {
                return (LocationLoader) PatchProxy.accessDispatch(new Object[]{ctx, l, config, locateConfig, looper}, this, changeQuickRedirect, false, "d47dcfa004ae8b2f5565da60850d643c");
            }

            if (locateConfig == null) {
                com.meituan.android.common.locate.LocateConfig config1 = new com.meituan.android.common.locate.loader.DefaultLocateConfig();
                config1.put("locationTimeout", "15000");
                config1.put("business_id", "biz_default");
                locateConfig = config1;
            }
            // The order matches the other overload: the chosen LocateConfig is stored in config
            // before the loader is constructed with it.
            config.setLocateConfig(locateConfig);
            AnalyseLocationLoader analyseLocationLoader = null;
            // Unlike the overload without a Looper, construction is wrapped in a try block: any
            // Exception thrown by the constructor is discarded and null is returned, so callers of
            // this overload must handle a null loader.
            try {
                analyseLocationLoader = new AnalyseLocationLoader(ctx.getApplicationContext(), l, config, looper);
            } catch (Exception e) {
            }
            return analyseLocationLoader;

        }
    }

    /**
     * Keeps the base LocationLoader behaviour and changes only which Location reaches
     * deliverResult.
     */
    static class AnalyseLocationLoader extends LocationLoader {
        public static ChangeQuickRedirect changeQuickRedirect;

        public AnalyseLocationLoader(final Context context, final MasterLocator masterLocator, final com.meituan.android.common.locate.loader.LoaderConfig config) {
            super(context, masterLocator, config);
            if (PatchProxy.isSupport(new Object[]{context, masterLocator, config}, this, changeQuickRedirect, false, "390e617d74d2c2cc2093344f6a1d3f88", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{context, masterLocator, config}, this, changeQuickRedirect, false, "390e617d74d2c2cc2093344f6a1d3f88");
            }
        }

        public AnalyseLocationLoader(final Context ctx, final MasterLocator masterLocator, final com.meituan.android.common.locate.loader.LoaderConfig config, Looper looper) {
            // The looper is forwarded to the base constructor; the patch check follows super for
            // the same reason as in the factory constructor.
            super(ctx, masterLocator, config, looper);
            if (PatchProxy.isSupport(new Object[]{ctx, masterLocator, config, looper}, this, changeQuickRedirect, false, "667bc4ae1e0cc53defab2f8cab607cc5", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{ctx, masterLocator, config, looper}, this, changeQuickRedirect, false, "667bc4ae1e0cc53defab2f8cab607cc5");
            }
        }

        @Override
        public void onStartLoading() {
            // In these void methods a patched dispatch is followed by return, so the super call is
            // skipped entirely when a patch exists.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4d3355c497a4334038c4da35c5b80c5b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4d3355c497a4334038c4da35c5b80c5b");
                return;
            }
            super.onStartLoading();
        }

        @Override
        public void deliverResult(Location location) {
            if (PatchProxy.isSupport(new Object[]{location}, this, changeQuickRedirect, false, "fd3374c3fba4df21d8242d8cf53f8785", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{location}, this, changeQuickRedirect, false, "fd3374c3fba4df21d8242d8cf53f8785");
                return;
            }
            // Substitution requires both conditions: AppConfig.manufacturer must equal the fixed
            // string tested here, and CustomLocationProxy.isCustomMode() must be true. If either
            // fails, the incoming location passes through unchanged.
            if ("meituaninternaltest".equals(AppConfig.manufacturer) && CustomLocationProxy.isCustomMode()) {
                location = CustomLocationProxy.getCustomLocation();
            }
            // Replacement happens before super.deliverResult, so the base class only ever receives
            // the substituted value.
            super.deliverResult(location);
        }
    }
}
