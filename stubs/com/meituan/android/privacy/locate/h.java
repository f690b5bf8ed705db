package com.meituan.android.privacy.locate;

import android.content.Context;
import android.support.v4.content.Loader;

import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.WebViewLoader;

/** Stand-in for the maker's privacy SDK: a factory of privacy-checked location loaders (short name). */
public interface h {
    Loader<MtLocation> createLoader(Context context, LocationLoaderFactory.LoadStrategy strategy, WebViewLoader config);
}
