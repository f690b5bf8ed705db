/*
 * Normalises path strings with static helpers: strips leading separators, forces exactly one
 * leading slash, and appends a query parameter. Each method first asks PatchProxy whether a patch
 * is registered and, if so, returns that result instead of running its own body.
 */
package com.meituan.mmp.lib.utils;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

/**
 * Provides utility methods for working with file paths.
 */
public class PathUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 去掉字符串头部路径分隔符
     */
    public static String stripLeadingSeparators(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, "55ee419865fd653e609e4077451c8f30", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, "55ee419865fd653e609e4077451c8f30");
        }
        // Null and empty input come back unchanged, not as an empty string.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int index = 0;
        // The length check comes first, so an all-separator string such as "///" ends with index 3
        // and returns "", while "//a/b" returns "a/b".
        while (index < url.length() && File.separatorChar == url.charAt(index)) {
            index++;
        }
        return url.substring(index);
    }

    /**
     * 获取以单个 "/" 开头的路径
     */
    public static String toAbsolutePath(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, "d3d1bad0762f6e6de8ff6228bcad99f6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, "d3d1bad0762f6e6de8ff6228bcad99f6");
        }
        // A whitespace-only string passes this check and, after trimming, becomes "/".
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        url = url.trim();
        if (!url.startsWith("/")) {
            return "/" + url;
        }
        int index = 0;
        // A run of leading separators collapses to one slash: " //x " trims to "//x" and returns
        // "/x".
        while (index < url.length() && File.separatorChar == url.charAt(index)) {
            index++;
        }
        return "/" + url.substring(index);
    }

    /**
     * Appends key=value to the query string, using "&" if a query already exists.
     */
    public static String appendQueryParam(String path, String key, String value) {
        if (PatchProxy.isSupport(new Object[]{path, key, value}, null, changeQuickRedirect, true, "a1d5c337b2ce434fec0f8682098c7124", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{path, key, value}, null, changeQuickRedirect, true, "a1d5c337b2ce434fec0f8682098c7124");
        }
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // Key and value are joined without encoding: "p" gives "p?k=v" and "p?a=1" gives
        // "p?a=1&k=v".
        if (path.contains("?")) {
            return path + "&" + key + "=" + value;
        } else {
            return path + "?" + key + "=" + value;
        }
    }
}
