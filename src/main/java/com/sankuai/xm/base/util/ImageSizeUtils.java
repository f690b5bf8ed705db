package com.sankuai.xm.base.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Reads a picture's size from its address: the "w" and "h" (or "width" and "height") query
 * values; 0 where the address does not say.
 */
public final class ImageSizeUtils {

    private ImageSizeUtils() {
    }

    public static int getWidth(String url) {
        return read(url, "w", "width");
    }

    public static int getHeight(String url) {
        return read(url, "h", "height");
    }

    private static int read(String url, String shortName, String longName) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        try {
            Uri uri = Uri.parse(url);
            String value = uri.getQueryParameter(shortName);
            if (TextUtils.isEmpty(value)) {
                value = uri.getQueryParameter(longName);
            }
            return TextUtils.isEmpty(value) ? 0 : Math.max(0, Integer.parseInt(value.trim()));
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
