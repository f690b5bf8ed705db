/*
 * Derives a page path and a URL-style query string for an Activity or Fragment and builds a page
 * event map from them. The path walks from a fragment up through its parent fragments to its
 * activity, adding "/" and the simple class name at each level. Parameters are gathered along the
 * same chain, and a page's own values override its ancestors'. Activity parameters come from the
 * intent data URI query and the extras, while fragment parameters come from the arguments bundle.
 * Both platform and support-library fragments are handled, but platform fragments are walked
 * upward only on API 17 and later.
 */
package com.sankuai.android.spawn.utils;

import android.app.Activity;
import android.app.Fragment;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PageTracker {
    public static ChangeQuickRedirect quickRedirect;
    public static final String witnessKey = "witness";
    public static final String pathSeparator = "/";

    /**
     * Computes the path and query for the page object and hands both to recordPage. For example, a
     * support fragment DetailFragment inside MainActivity gives the path
     * "/MainActivity/DetailFragment".
     */
    public static void trackPage(Object pageObject) {
        Object[] objArr = {pageObject};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "dddeea38722aa06ac329ae7b7333fce3", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "dddeea38722aa06ac329ae7b7333fce3");
            return;
        }
        String pagePath = getPagePath(pageObject);
        String queryString = getQueryString(pageObject);
        recordPage(pagePath, queryString);
    }

    /**
     * Builds a map with type "page" and the path as name; the query goes under "content" only when
     * it is non-empty.
     */
    public static void recordPage(String pagePath, String queryString) {
        Object[] objArr = {pagePath, queryString};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "83a21267ab3990724f5ca0826295d6af", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "83a21267ab3990724f5ca0826295d6af");
            return;
        }
        // The page event payload is built here but not dispatched anywhere.
        Map val = new HashMap();
        val.put("type", "page");
        val.put("name", pagePath);
        if (!TextUtils.isEmpty(queryString)) {
            val.put("content", queryString);
        }
    }

    /**
     * This deprecated entry point has an empty body, so calling it has no effect.
     */
    @Deprecated
    public static void onPageLegacy(Object pageObject) {
    }

    /**
     * This deprecated entry point has an empty body, so calling it has no effect.
     */
    @Deprecated
    public static void onPageLegacyEvent(String pagePath, String queryString) {
    }

    /**
     * Recursion ends at an activity or any non-fragment object, whose path is just its own
     * segment. A null parent adds the empty string, so a fragment with neither parent fragment nor
     * activity gets only its own segment.
     */
    public static String getPagePath(Object object) {
        Object[] objArr = {object};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "eae57af6cf8a03fb10e4a8c497b8b039", 5188146770730811392L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "eae57af6cf8a03fb10e4a8c497b8b039");
        }
        String pagePath = getPageSegment(object);
        // getParentFragment exists on platform fragments only from API 17. On older levels a
        // platform fragment falls through and returns just its own segment.
        if ((object instanceof Fragment) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Fragment fragment = (Fragment) object;
            Object parent = fragment.getParentFragment();
            if (parent == null) {
                parent = fragment.getActivity();
            }
            return getPagePath(parent) + pagePath;
        }
        if (object instanceof android.support.v4.app.Fragment) {
            android.support.v4.app.Fragment fragment2 = (android.support.v4.app.Fragment) object;
            Object parent2 = fragment2.getParentFragment();
            if (parent2 == null) {
                parent2 = fragment2.getActivity();
            }
            return getPagePath(parent2) + pagePath;
        }
        return pagePath;
    }

    /**
     * Returns null when there are no parameters. Otherwise each key and value is UTF-8 URL-encoded
     * and the pairs are joined with "&". For example, {id=5, q=a b} gives "id=5&q=a+b", in HashMap
     * iteration order.
     */
    public static String getQueryString(Object object) {
        Object[] objArr = {object};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "1401b45b8e167f4b50ea90b378033707", 5188146770730811392L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "1401b45b8e167f4b50ea90b378033707");
        }
        Map<String, String> params = getPageParams(object);
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder queryBuilder = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                queryBuilder.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                queryBuilder.append("=");
                queryBuilder.append(URLEncoder.encode(param.getValue(), "UTF-8"));
                queryBuilder.append("&");
            }
        } catch (UnsupportedEncodingException e) {
        }
        // Drops the "&" appended after the last pair; the map is non-empty here, so the loop has
        // appended at least one pair.
        queryBuilder.deleteCharAt(queryBuilder.length() - 1);
        return queryBuilder.toString();
    }

    private static String getPageSegment(Object object) {
        Object[] objArr = {object};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "57a325cdc03bfeef2b2b8303a25da4d0", 5188146770730811392L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "57a325cdc03bfeef2b2b8303a25da4d0");
        }
        // A null object gives the empty segment; any other object gives "/" plus its simple class
        // name, e.g. "/MainActivity".
        return object != null ? "/" + object.getClass().getSimpleName() : "";
    }

    /**
     * Recurses to the root page first, which starts from a fresh HashMap, then adds this object's
     * own arguments on top. On duplicate keys the innermost page therefore wins. A null or
     * non-page object yields an empty mutable map.
     */
    public static Map<String, String> getPageParams(Object object) {
        Map<String, String> params;
        Object[] objArr = {object};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "ddfe61c5996262c0ea3362fad9158c38", 5188146770730811392L)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "ddfe61c5996262c0ea3362fad9158c38");
        }
        if ((object instanceof Fragment) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Fragment fragment = (Fragment) object;
            Object parent = fragment.getParentFragment();
            if (parent == null) {
                parent = fragment.getActivity();
            }
            params = getPageParams(parent);
        } else if (object instanceof android.support.v4.app.Fragment) {
            android.support.v4.app.Fragment fragment2 = (android.support.v4.app.Fragment) object;
            Object parent2 = fragment2.getParentFragment();
            if (parent2 == null) {
                parent2 = fragment2.getActivity();
            }
            params = getPageParams(parent2);
        } else {
            params = new HashMap<>();
        }
        params.putAll(getPageArguments(object));
        return params;
    }

    private static Map<String, String> getPageArguments(Object object) {
        Object[] objArr = {object};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        // The URI is read only for activities; fragments leave it null, so only their arguments
        // bundle contributes.
        Uri data = null;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "2b3c6fba1ba041abb5e9cf6b7809620a", 5188146770730811392L)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "2b3c6fba1ba041abb5e9cf6b7809620a");
        }
        Map<String, String> params = new HashMap<>();
        Bundle bundle = null;
        if (object instanceof Fragment) {
            bundle = ((Fragment) object).getArguments();
        } else if (object instanceof android.support.v4.app.Fragment) {
            bundle = ((android.support.v4.app.Fragment) object).getArguments();
        } else if (object instanceof Activity) {
            data = ((Activity) object).getIntent().getData();
            bundle = ((Activity) object).getIntent().getExtras();
        }
        if (data != null && !TextUtils.isEmpty(data.getEncodedQuery())) {
            // Splits the raw query on "&" and decodes each side. A pair without "=" or starting
            // with "=" keeps the whole raw pair as the key with an empty value. For example,
            // "id=5&flag" yields {id=5, flag=""}, and "a=" yields {a=""}.
            String[] pairs = data.getEncodedQuery().split("&");
            // A malformed percent escape makes URLDecoder throw IllegalArgumentException. That
            // stops parsing at that pair but keeps the pairs already decoded.
            try {
                for (String pair : pairs) {
                    int idx = pair.indexOf("=");
                    params.put(idx > 0 ? URLDecoder.decode(pair.substring(0, idx), "UTF-8") : pair, (idx <= 0 || pair.length() <= idx + 1) ? "" : URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
            } catch (IllegalArgumentException e2) {
            }
        }
        if (bundle != null) {
            try {
                // Only numbers, booleans and short strings are kept as parameters.
                for (String key : bundle.keySet()) {
                    // Strings of up to 19 characters are kept and longer ones are dropped. Values
                    // of other types, such as Parcelables or arrays, are skipped.
                    Object obj = bundle.get(key);
                    if ((obj instanceof Number) || (obj instanceof Boolean)) {
                        params.put(key, String.valueOf(obj));
                    } else if (obj instanceof String) {
                        String str = (String) obj;
                        if (str.length() < 20) {
                            params.put(key, str);
                        }
                    }
                }
            } catch (RuntimeException e3) {
            }
        }
        // Bundle values are put after the URI query values, so on a shared key the extra replaces
        // the value from the URI.
        return params;
    }
}
