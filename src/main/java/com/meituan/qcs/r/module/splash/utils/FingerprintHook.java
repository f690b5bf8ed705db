package com.meituan.qcs.r.module.splash.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * Tells whether the splash ad's picture is already on disk, in the image cache folder of the app's
 * cache directory, under the name that the URL's hash gives it.
 */
public final class FingerprintHook {

    static final String CACHE_DIR = "picasso-cache";

    private FingerprintHook() {
    }

    public static boolean isCached(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        File file = new File(new File(context.getCacheDir(), CACHE_DIR), Integer.toHexString(url.hashCode()));
        return file.exists();
    }
}
