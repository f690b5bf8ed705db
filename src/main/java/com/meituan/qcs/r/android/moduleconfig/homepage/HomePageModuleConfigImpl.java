/*
 * Answers the home page module's IHomePageConfig queries by passing each one to the HomePageConfig
 * singleton, with no logic or caching of its own. The interface methods do not map to singleton
 * getters of matching names. Layout size comes from getVoiceConfig, user state from
 * getServerConfig, texts from getChannelConfig, and the user-state stream from getConfigSubject.
 * When PatchProxy supports a method through patchRedirect, the patch's result is returned instead,
 * cast to the declared type.
 */
package com.meituan.qcs.r.android.moduleconfig.homepage;

import android.support.annotation.NonNull;

import com.meituan.qcs.r.module.homepage.IHomePageConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HomePageModuleConfigImpl implements IHomePageConfig {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    @NonNull
    public HomeEntryConfig getEntryConfig() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "164280feab71c1763cfb74cf90766dd3", 4611686018427387904L)) {
            return (HomeEntryConfig) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "164280feab71c1763cfb74cf90766dd3");
        }
        // Looked up through getInstance on each call; this class keeps no reference to the
        // singleton.
        return HomePageConfig.getInstance().getModuleConfig();
    }

    @Override
    @NonNull
    public HomeLayoutSize getLayoutSize() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2e20e9bb0632f782cc6b1dad1ffd8db2", 4611686018427387904L)) {
            return (HomeLayoutSize) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2e20e9bb0632f782cc6b1dad1ffd8db2");
        }
        // Layout sizes are read from the singleton's voice config, not from a layout-named getter.
        return HomePageConfig.getInstance().getVoiceConfig();
    }

    @Override
    @NonNull
    public IHomePageConfig.HomeFeatureFlags getFeatureFlags() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "85d0fcfe13545864661eda714341b958", 4611686018427387904L)) {
            return (IHomePageConfig.HomeFeatureFlags) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "85d0fcfe13545864661eda714341b958");
        }
        return HomePageConfig.getInstance().getFeatureConfig();
    }

    @NonNull
    @Override
    public HomeUserState getUserState() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e7336d01b9ed5aca06584a4c7f1fbadc", 4611686018427387904L)) {
            return (HomeUserState) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e7336d01b9ed5aca06584a4c7f1fbadc");
        }
        // A single read from getServerConfig, unlike getUserStateStream, which returns an
        // Observable taken from getConfigSubject.
        return HomePageConfig.getInstance().getServerConfig();
    }

    @NonNull
    @Override
    public HomePageTexts getTexts() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2c03def7ad6c0f62894c3fa433c3a87e", 4611686018427387904L)) {
            return (HomePageTexts) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2c03def7ad6c0f62894c3fa433c3a87e");
        }
        // Texts come from the singleton's channel config.
        return HomePageConfig.getInstance().getChannelConfig();
    }

    @Override
    @NonNull
    public rx.Observable<IHomePageConfig.HomeUserState> getUserStateStream() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e70783ffa2badf0ef8aa196209491624", 4611686018427387904L)) {
            // The patch result is cast to the raw rx.Observable type, so its element type is not
            // checked on this path.
            return (rx.Observable) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e70783ffa2badf0ef8aa196209491624");
        }
        // Hands out the singleton's config subject directly as an Observable of HomeUserState;
        // what it emits and when is decided inside HomePageConfig.
        return HomePageConfig.getInstance().getConfigSubject();
    }
}
