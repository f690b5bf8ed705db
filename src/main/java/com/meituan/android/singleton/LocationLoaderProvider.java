/*
 * Wraps the privacy-aware loader factory so each location Loader it makes carries a config,
 * filling in a locationTimeout of "15000" and a business_id of "biz_default" when the caller gives
 * none. The two overloads without a config always build that default config, the second also
 * writing the caller's businessId; the two with a config fill defaults only when it is null and
 * otherwise pass it through untouched. All four hand the final config to the superclass's three-
 * or four-argument createLoader, which does the actual loading.
 */
package com.meituan.android.singleton;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;

import com.meituan.android.common.locate.LoadConfig;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.loader.LoadConfigImpl;
import com.meituan.android.privacy.locate.PrivacyLoaderFactory;
import com.meituan.android.privacy.locate.lifecycle.LocateLifecycle;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 创建定位 Loader 时补全默认参数：15秒超时，默认业务id
 */
public class LocationLoaderProvider extends PrivacyLoaderFactory {
    public static ChangeQuickRedirect patchRedirect;

    public LocationLoaderProvider(String businessName, MasterLocator locator,
                                  LocateLifecycle lifecycle) {
        // Java requires the superclass constructor call first, so the PatchProxy check can only
        // follow it; a registered redirect therefore runs after the superclass is already set up.
        super(businessName, locator, lifecycle);
        if (PatchProxy.isSupport(new Object[]{businessName, locator, lifecycle}, this, patchRedirect, false, "79a8ea6d78d8788011e62163d2a9211a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{businessName, locator, lifecycle}, this, patchRedirect, false, "79a8ea6d78d8788011e62163d2a9211a");
        }
    }

    /**
     * 使用默认参数创建定位 Loader。
     *
     * @param context 上下文环境
     * @param strategy 指定使用此 loader 获取位置的策略
     */
    @Nullable
    @Override
    public Loader<MtLocation> createLoader(Context context,
                                           LocationLoaderFactory.LoadStrategy strategy) {
        // A redirect registered through PatchProxy supplies the Loader instead, and no default
        // config is built.
        if (PatchProxy.isSupport(new Object[]{context, strategy}, this, patchRedirect, false, "931e62843a21c7a3f74d6dd30c10ac4f", 4611686018427387904L)) {
            return (Loader) PatchProxy.accessDispatch(new Object[]{context, strategy}, this, patchRedirect, false, "931e62843a21c7a3f74d6dd30c10ac4f");
        }
        // A fresh config is built on each call, so loaders made here do not share one config
        // object.
        LoadConfig locateParam = new LoadConfigImpl();
        locateParam.put("locationTimeout", "15000");
        locateParam.put("business_id", "biz_default");
        return super.createLoader(context, strategy, locateParam);
    }

    /**
     * 使用默认超时和指定的 businessId 创建定位 Loader。
     *
     * @param context  上下文环境
     * @param strategy 指定使用此 loader 获取位置的策略
     * @param businessId 业务id
     */
    @Nullable
    @Override
    public Loader<MtLocation> createLoader(Context context,
                                           LocationLoaderFactory.LoadStrategy strategy, String businessId) {
        if (PatchProxy.isSupport(new Object[]{context, strategy, businessId}, this, patchRedirect, false, "01d4bc953dce937d7055cf21722c76c8", 4611686018427387904L)) {
            return (Loader) PatchProxy.accessDispatch(new Object[]{context, strategy, businessId}, this, patchRedirect, false, "01d4bc953dce937d7055cf21722c76c8");
        }
        LoadConfig locateParam = new LoadConfigImpl();
        locateParam.put("locationTimeout", "15000");
        locateParam.put("business_id", "biz_default");
        // Written after the default under the same key, so businessId is the last value put for
        // business_id.
        locateParam.put("business_id", businessId);
        return super.createLoader(context, strategy, locateParam);
    }

    /**
     * 创建定位 Loader，locateParam 为 null 时使用默认参数。
     *
     * @param context     上下文环境
     * @param strategy     指定使用此 loader 获取位置的策略
     * @param locateParam 定位参数
     */
    @Nullable
    @Override
    public Loader<MtLocation> createLoader(Context context,
                                           LocationLoaderFactory.LoadStrategy strategy, LoadConfig locateParam) {
        if (PatchProxy.isSupport(new Object[]{context, strategy, locateParam}, this, patchRedirect, false, "4d3b2678a92dd25c653c9134e8c869ba", 4611686018427387904L)) {
            return (Loader) PatchProxy.accessDispatch(new Object[]{context, strategy, locateParam}, this, patchRedirect, false, "4d3b2678a92dd25c653c9134e8c869ba");
        }
        // Only a null config gets defaults; a non-null config missing locationTimeout or
        // business_id is passed on as is. Example: a caller config holding only business_id
        // reaches the superclass without any locationTimeout.
        if (locateParam == null) {
            locateParam = new LoadConfigImpl();
            locateParam.put("locationTimeout", "15000");
            locateParam.put("business_id", "biz_default");
        }
        return super.createLoader(context, strategy, locateParam);
    }

    /**
     * 创建定位 Loader，locateParam 为 null 时使用默认参数。
     *
     * @param context     上下文环境
     * @param strategy     指定使用此 loader 获取位置的策略
     * @param locateParam 定位参数
     * @param thread      回调线程
     */
    @Nullable
    @Override
    public Loader<MtLocation> createLoader(Context context,
                                           LocationLoaderFactory.LoadStrategy strategy, LoadConfig locateParam, Looper thread) {
        if (PatchProxy.isSupport(new Object[]{context, strategy, locateParam, thread}, this, patchRedirect, false, "64ec1aebba695cd6d5aaf8bf1021fc0c", 4611686018427387904L)) {
            return (Loader) PatchProxy.accessDispatch(new Object[]{context, strategy, locateParam, thread}, this, patchRedirect, false, "64ec1aebba695cd6d5aaf8bf1021fc0c");
        }
        if (locateParam == null) {
            locateParam = new LoadConfigImpl();
            locateParam.put("locationTimeout", "15000");
            locateParam.put("business_id", "biz_default");
        }
        // The only overload that forwards a Looper; it reaches the superclass's four-argument
        // createLoader unchanged, null included.
        return super.createLoader(context, strategy, locateParam, thread);
    }
}
