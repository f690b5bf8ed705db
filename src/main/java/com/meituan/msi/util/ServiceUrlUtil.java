/*
 * Helpers that add query parameters to network URLs and set a referer header on an OkHttp request
 * builder. Each method first offers its arguments to the patch proxy and returns the patched
 * result when one claims the call. The two URL methods return the input untouched when it is not
 * an http(s) URL or there is nothing to add.
 */
package com.meituan.msi.util;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import okhttp3.Request;

public class ServiceUrlUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * First placeholder is the app id, second the feed type.
     */
    public static final String SERVICE_URL_FORMAT = "https://mmp.example/%s/%s/service";
    private static final String TAG = "OkHttpUtil";

    public static String appendParam(String url, String name, String value) {
        Object[] args = {url, name, value};
        // Hot-patch dispatch: a loaded patch replaces this method's body
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "bca5a098504ec44bed6af3f340d6def3", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "bca5a098504ec44bed6af3f340d6def3");
        }
        // appendQueryParameter encodes both parts and does not replace an existing parameter of
        // the same name, so the result may carry that name twice.
        if (URLUtil.isNetworkUrl(url) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
            Uri uri = Uri.parse(url);
            Uri.Builder builder = uri.buildUpon();
            builder.appendQueryParameter(name, value);
            return builder.build().toString();
        }
        return url;
    }

    public static String appendParams(String url, Map<String, String> params) {
        Object[] args = {url, params};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "378ba1bebb11d236a4a51eb971ac19d9", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "378ba1bebb11d236a4a51eb971ac19d9");
        }
        // A null or empty map returns the url as is.
        if (URLUtil.isNetworkUrl(url) && params != null && params.size() != 0) {
            Uri uri = Uri.parse(url);
            Uri.Builder builder = uri.buildUpon();
            // Only add parameters that the URL does not already carry
            for (Map.Entry<String, String> param : params.entrySet()) {
                // The check reads the parsed original, not the builder, and an empty value counts
                // as absent: "?a=" with {a:"1"} becomes "?a=&a=1".
                if (TextUtils.isEmpty(uri.getQueryParameter(param.getKey()))) {
                    builder.appendQueryParameter(param.getKey(), param.getValue());
                }
            }
            return builder.build().toString();
        }
        return url;
    }

    public static Request.Builder addRefererHeader(Request.Builder builder, String appId, String feedType) {
        Object[] args = {builder, appId, feedType};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "e1e1fbab3c9b4bb32cc181b3f1308f15", 4611686018427387904L)) {
            return (Request.Builder) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "e1e1fbab3c9b4bb32cc181b3f1308f15");
        }
        // Only feedType gets a default; a null appId formats as "null" in the path.
        if (TextUtils.isEmpty(feedType)) {
            feedType = "0";
        }
        String referer = String.format(SERVICE_URL_FORMAT, appId, feedType);
        // header() replaces any referer already set; the same builder is mutated and returned for
        // chaining.
        builder.header("referer", referer);
        return builder;
    }
}
