package com.sankuai.meituan.android.knb.util;

/**
 * URL helpers of the web container: the URL without its query (and fragment), and the file name
 * that the path ends with.
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    public static String removeQuery(String url) {
        if (url == null) {
            return null;
        }
        int end = url.length();
        int query = url.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int fragment = url.indexOf('#');
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }

    public static String getFileName(String url) {
        String path = removeQuery(url);
        if (path == null) {
            return null;
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
