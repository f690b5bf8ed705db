/*
 * Each createLoader returns a new MasterLocatorLoader over the locator given to create, whatever
 * the strategy or options.
 */
package com.meituan.android.privacy.locate;

import android.content.Context;
import android.support.v4.content.Loader;

import com.meituan.android.common.locate.Bundle;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.loader.MasterLocatorLoader;
import com.meituan.android.privacy.locate.lifecycle.FingerprintHook;

/** Stand-in for the maker's privacy SDK: makes loaders that deliver one {@link MasterLocator}'s fixes. */
public class LoaderFactory {
    private final MasterLocator locator;

    private LoaderFactory(MasterLocator locator) {
        this.locator = locator;
    }

    public static LoaderFactory create(FingerprintHook hook, String key, MasterLocator locator) {
        return new LoaderFactory(locator);
    }

    public Loader<MtLocation> createLoader(Context context, LocationLoaderFactory.LoadStrategy strategy, Bundle options) {
        return new MasterLocatorLoader(context, locator);
    }
}
