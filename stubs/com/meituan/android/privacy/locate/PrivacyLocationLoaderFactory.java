package com.meituan.android.privacy.locate;

import android.content.Context;
import android.support.v4.content.Loader;

import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.WebViewLoader;
import com.meituan.android.common.locate.loader.MasterLocatorLoader;
import com.meituan.android.privacy.locate.lifecycle.FingerprintHook;

/**
 * Stand-in for the maker's privacy SDK: makes location loaders for a business key over one
 * {@link MasterLocator}. No permission dialog: each loader simply delivers the locator's fixes.
 */
public class PrivacyLocationLoaderFactory implements h {
    private final String key;
    private final MasterLocator locator;

    private PrivacyLocationLoaderFactory(String key, MasterLocator locator) {
        this.key = key;
        this.locator = locator;
    }

    public static PrivacyLocationLoaderFactory create(FingerprintHook hook, String key, MasterLocator locator) {
        return new PrivacyLocationLoaderFactory(key, locator);
    }

    @Override
    public Loader<MtLocation> createLoader(Context context, LocationLoaderFactory.LoadStrategy strategy, WebViewLoader config) {
        return new MasterLocatorLoader(context, locator);
    }
}
