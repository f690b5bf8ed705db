/*
 * Supplies the CityController kept in a LazySingleton: getCity asks the holder, and create()
 * builds the controller from the Context stored in ContextHolder. FavoriteProvider calls getCity
 * while building its own controller. When PatchProxy reports a replacement for either method, its
 * result is returned instead.
 */
package com.meituan.android.singleton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.city.CityController;

public class CityProvider {
    public static ChangeQuickRedirect redirectPatch;

    private static final LazySingleton<CityController> cityProvider = new LazySingleton<CityController>() {
        public static ChangeQuickRedirect redirectPatch;

        @Override
        public CityController create() {
            if (PatchProxy.isSupport(new Object[0], this, redirectPatch, false, "d332fa621f6e55508ff4e36507e20478", 4611686018427387904L)) {
                return (CityController) PatchProxy.accessDispatch(new Object[0], this, redirectPatch, false, "d332fa621f6e55508ff4e36507e20478");
            }
            // ContextHolder.setContext must have run before this line executes; otherwise the
            // controller is built with a null context.
            return new CityController(ContextHolder.getContext());
        }
    };

    public static CityController getCity() {
        if (PatchProxy.isSupport(new Object[0], null, redirectPatch, true, "aea5580c8407478368dbfbd5314ae0b1", 4611686018427387904L)) {
            return (CityController) PatchProxy.accessDispatch(new Object[0], null, redirectPatch, true, "aea5580c8407478368dbfbd5314ae0b1");
        }
        return cityProvider.get();
    }
}
