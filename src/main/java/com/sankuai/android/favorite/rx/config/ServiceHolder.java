/*
 * Static slots for the account provider, locator, utilities and favorite controller; each is null
 * until other code assigns it, and all callers share it.
 */
package com.sankuai.android.favorite.rx.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.android.spawn.locate.LastLocationListener;
import com.sankuai.android.spawn.utils.SpawnUtils;

public class ServiceHolder {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static AccountProvider accountProvider;
    public static LastLocationListener locator;
    public static SpawnUtils utils;
    public static FavoriteController favoriteController;


}
