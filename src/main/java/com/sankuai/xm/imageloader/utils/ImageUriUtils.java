package com.sankuai.xm.imageloader.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Builds the addresses that {@link ImageLoader} loads: web addresses, local files and resources.
 */
public final class ImageUriUtils {

    private ImageUriUtils() {
    }

    /** A web address as it is; a bare path is taken as a local file. */
    public static String toUrl(String path) {
        if (TextUtils.isEmpty(path) || path.contains("://")) {
            return path;
        }
        return fromFile(path);
    }

    public static Uri toUri(String path) {
        return Uri.parse(toUrl(path));
    }

    public static String buildUri(String path) {
        return toUrl(path);
    }

    public static String fromFile(String path) {
        return "file://" + path;
    }

    public static String fromResource(Context context, int resId) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resId;
    }
}
