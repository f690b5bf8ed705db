package com.meituan.mmp.lib.utils;

import android.net.Uri;
import android.text.TextUtils;

/** Url helpers of the mini-program container. */
public final class UrlUtils {

    private UrlUtils() {
    }

    /** The url with key=value added to its query; an empty url stays as it is. */
    public static String appendQueryParameter(String url, String key, String value) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter(key, value).build().toString();
    }
}
