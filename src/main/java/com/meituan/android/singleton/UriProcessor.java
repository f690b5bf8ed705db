/*
 * Declares URL string cleanup in two forms and building a Uri.Builder from a Uri; all behaviour
 * lives in implementations.
 */
package com.meituan.android.singleton;

import android.net.Uri;

public interface UriProcessor {
    /**
     * 过滤urlString
     */
    String sanitizeUrl(String urlString);

    /**
     * 过滤urlString
     */
    String sanitizeUrl(String urlString, boolean isCompatSchemeUrl);

    Uri.Builder buildUri(Uri uri, boolean involvedUserErrorReport);
}
