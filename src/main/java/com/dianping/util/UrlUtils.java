package com.dianping.util;

import android.net.Uri;

/**
 * URL helpers of the DP libraries.
 */
public class UrlUtils {

    /** The URL without its query and fragment, as a name to report it under; null gives "". */
    public static String normalize(String url) {
        if (url == null) {
            return "";
        }
        Uri uri = Uri.parse(url);
        return uri.buildUpon().clearQuery().fragment(null).build().toString();
    }
}
