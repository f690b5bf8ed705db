/*
 * Holds one IHomePageConfig looked up through Magnet and forwards each getter to it. The lookup
 * happens in the constructor and again in reset, so callers see the implementation Magnet returned
 * at the last lookup. Every getter returns null while no implementation was found.
 */
package com.meituan.qcs.r.module.homepage;

import android.support.annotation.Nullable;

import com.meituan.qcs.magnet.Magnet;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HomePageManager {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Null whenever Magnet returned no service; each getter checks it before delegating.
     */
    private IHomePageConfig homePageConfig;

    /**
     * INSTANCE, and with it the first service lookup, is created on the first getInstance call.
     */
    private static class SingletonHolder{
        private static HomePageManager INSTANCE = new HomePageManager();
    }

    private HomePageManager() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "fb5d7d3996521bc064cf62bb810c6612", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "fb5d7d3996521bc064cf62bb810c6612");
            return;
        }

        homePageConfig = Magnet.getService(IHomePageConfig.class);
    }

    public static HomePageManager getInstance(){
        if (PatchProxy.isSupport(new Object[]{}, null, patchRedirect, true, "c03e75a9aa19a2af6ac89565c8ed42a3", 4611686018427387904L)) {
            return (HomePageManager) PatchProxy.accessDispatch(new Object[]{}, null, patchRedirect, true, "c03e75a9aa19a2af6ac89565c8ed42a3");
        }

        return SingletonHolder.INSTANCE;
    }

    /**
     * Called when the driver logs out: looks the config implementation up again, so the next
     * reader gets the one that is registered now.
     */
    public void reset() {
        // A null result is kept here as well, which turns every getter below into a null return
        // until a later reset finds a service.
        homePageConfig = Magnet.getService(IHomePageConfig.class);
    }


    @Nullable
    public IHomePageConfig.HomeLayoutSize getHomeConfig() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "7655fbecf2358bfedc0ada1827ee42c9", 4611686018427387904L)) {
            return (IHomePageConfig.HomeLayoutSize) PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "7655fbecf2358bfedc0ada1827ee42c9");
        }

        if (homePageConfig == null) {
            return null;
        }
        return homePageConfig.getLayoutSize();
    }

    @Nullable
    public IHomePageConfig.HomeFeatureFlags getPageConfig() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "7a95aba19be7030e6df368c94b7b91b0", 4611686018427387904L)) {
            return (IHomePageConfig.HomeFeatureFlags) PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "7a95aba19be7030e6df368c94b7b91b0");
        }

        if (homePageConfig == null) {
            return null;
        }
        return homePageConfig.getFeatureFlags();
    }



    @Nullable
    public IHomePageConfig.HomeUserState getBannerConfig(){
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "bfbb622a7294731791983b7b12ff44fc", 4611686018427387904L)) {
            return (IHomePageConfig.HomeUserState) PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "bfbb622a7294731791983b7b12ff44fc");
        }

        if (homePageConfig == null) {
            return null;
        }
        return homePageConfig.getUserState();
    }

    @Nullable
    public rx.Observable<IHomePageConfig.HomeUserState> observeItems(){
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "e558d22e555e9bda093faa942244f71d", 4611686018427387904L)) {
            return (rx.Observable<IHomePageConfig.HomeUserState>) PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "e558d22e555e9bda093faa942244f71d");
        }

        if (homePageConfig == null) {
            return null;
        }
        return homePageConfig.getUserStateStream();
    }

    @Nullable
    public IHomePageConfig.HomeEntryConfig getFooterConfig(){
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "e5a39a8eb0e7547a4fdad3cd870708cd", 4611686018427387904L)) {
            return (IHomePageConfig.HomeEntryConfig) PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "e5a39a8eb0e7547a4fdad3cd870708cd");
        }

        if (homePageConfig == null) {
            return null;
        }
        return homePageConfig.getEntryConfig();
    }

    @Nullable
    public IHomePageConfig.HomePageTexts getMenuConfig(){
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "81f42fc06c873aa1ba27814977d00ae2", 4611686018427387904L)) {
            return (IHomePageConfig.HomePageTexts) PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "81f42fc06c873aa1ba27814977d00ae2");
        }

        if (homePageConfig == null) {
            return null;
        }
        return homePageConfig.getTexts();
    }

}
