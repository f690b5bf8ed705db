/*
 * Builds the FavoriteController from several other singletons and adapts city and login state to
 * the AccountProvider interface it takes. create() reads the Context from ContextHolder and looks
 * up UserCenter with it. It wraps the CityController from CityProvider in a FavoriteConfig, then
 * passes these with UserSingleton.getUser(), LocatorSingleton.getLocator() and the
 * SingletonRegistry entry. getFavorite only forwards to the LazySingleton holder, so ContextHolder
 * and SingletonRegistry must be filled before the controller is first created.
 */
package com.meituan.android.singleton;

import android.content.Context;

import com.meituan.android.base.CityLocator;
import com.meituan.passport.UserCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.favorite.rx.config.AccountProvider;
import com.sankuai.android.favorite.rx.config.FavoriteController;

public class FavoriteProvider {
    public static ChangeQuickRedirect redirectPatch;

    private static final LazySingleton<FavoriteController> favoriteProvider = new LazySingleton<FavoriteController>() {
        public static ChangeQuickRedirect redirectPatch;

        @Override
        public FavoriteController create() {
            if (PatchProxy.isSupport(new Object[0], this, redirectPatch, false, "6bac1dab7bc17808758fa4062f284532", 4611686018427387904L)) {
                return (FavoriteController) PatchProxy.accessDispatch(new Object[0], this, redirectPatch, false, "6bac1dab7bc17808758fa4062f284532");
            }
            // Read once and reused for the UserCenter lookup and the controller, so both get the
            // same Context.
            Context context = ContextHolder.getContext();
            UserCenter instance = UserCenter.getInstance(context);
            // Calling getCity here goes through CityProvider's holder, whose create() relies on
            // the same ContextHolder value.
            FavoriteConfig favoriteConfig = new FavoriteConfig(CityProvider.getCity());
            // SingletonRegistry.getProvider returns null when nothing was registered, and that
            // null goes straight into the controller; the registered value is typed only as
            // Object.
            return new FavoriteController(context, instance, favoriteConfig, UserSingleton.getUser(), LocatorSingleton.getLocator(), SingletonRegistry.getProvider());
        }
    };

    public static FavoriteController getFavorite() {
        if (PatchProxy.isSupport(new Object[0], null, redirectPatch, true, "9f64f74085197b77d54cd798b09c7d1c", 4611686018427387904L)) {
            return (FavoriteController) PatchProxy.accessDispatch(new Object[0], null, redirectPatch, true, "9f64f74085197b77d54cd798b09c7d1c");
        }
        return favoriteProvider.get();
    }

    /**
     * Adapts the CityController to the AccountProvider interface the favorite controller takes;
     * each call reads the current values of the locator or the UserCenter.
     */
    private static class FavoriteConfig implements AccountProvider {
        public static ChangeQuickRedirect redirectPatch;
        private CityLocator config;

        public FavoriteConfig(CityLocator cityLocator) {
            if (PatchProxy.isSupport(new Object[]{cityLocator}, this, redirectPatch, false, "c20be6c3da015c646bbfc9bd3f0caf39", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{cityLocator}, this, redirectPatch, false, "c20be6c3da015c646bbfc9bd3f0caf39");
            } else {
                // Kept for later calls; getCityId is the only method that reads it.
                this.config = cityLocator;
            }
        }

        @Override
        public boolean isLogin() {
            if (PatchProxy.isSupport(new Object[0], this, redirectPatch, false, "d06cf3518d319257e286ffc3b2999207", 4611686018427387904L)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, redirectPatch, false, "d06cf3518d319257e286ffc3b2999207")).booleanValue();
            }
            return UserCenter.getInstance(ContextHolder.getContext()).isLogin();
        }

        @Override
        public long getUserId() {
            if (PatchProxy.isSupport(new Object[0], this, redirectPatch, false, "43463756a4400a56493e2f9d5c7a8d4a", 4611686018427387904L)) {
                return ((Long) PatchProxy.accessDispatch(new Object[0], this, redirectPatch, false, "43463756a4400a56493e2f9d5c7a8d4a")).longValue();
            }
            return UserCenter.getInstance(ContextHolder.getContext()).getUserId();
        }

        @Override
        public long getCityId() {
            if (PatchProxy.isSupport(new Object[0], this, redirectPatch, false, "5f628488d5e59bb983412551a672fa54", 4611686018427387904L)) {
                return ((Long) PatchProxy.accessDispatch(new Object[0], this, redirectPatch, false, "5f628488d5e59bb983412551a672fa54")).longValue();
            }
            return this.config.getCityUpdateTime();
        }
    }
}
