package com.meituan.android.base.util;

import android.net.Uri;

import com.sankuai.android.favorite.rx.util.UriRoutes;

/** Builders of the app's own links (its scheme and host, as {@link UriRoutes} names them). */
public final class UriUtils {
    private UriUtils() {
    }

    public static Uri.Builder newBuilder() {
        return UriRoutes.baseUri.buildUpon();
    }
}
