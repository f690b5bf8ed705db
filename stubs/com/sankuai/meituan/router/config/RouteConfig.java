package com.sankuai.meituan.router.config;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

/**
 * Stand-in for the Arbiter SDK's route config (the SDK is not here): one route, read from the
 * online config as JSON or from the app's own list. A route names the page it catches (src class
 * or srcUri) and where it sends it (target, targetUri, targetActivity), with extra params.
 */
public class RouteConfig {
    public boolean isFromOnline;
    public Config_Activity activity;
    public Map<String, String> params;

    /** The page a route catches and where it sends it. */
    public static class Config_Activity {
        public String src;
        public String srcUri;
        public String target;
        public String targetUri;
        public String targetActivity;
    }

    /**
     * The URI that this route sends {@code uri} to, or null when the route does not catch it. The
     * route catches a URI with srcUri's scheme, host and path whose query holds every parameter
     * that srcUri's holds, with the same value. The result is targetUri (or uri itself when the
     * route names none) with uri's other query parameters added; with {@code appendParams}, the
     * given params are added too. A parameter the result holds already keeps its value.
     */
    public Uri transformURIIfNeed(Uri uri, Map<String, String> params, boolean appendParams) {
        if (uri == null || activity == null || TextUtils.isEmpty(activity.srcUri)) {
            return null;
        }
        Uri src = Uri.parse(activity.srcUri);
        if (!TextUtils.equals(lower(src.getScheme()), lower(uri.getScheme()))
                || !TextUtils.equals(lower(src.getAuthority()), lower(uri.getAuthority()))
                || !TextUtils.equals(trimSlash(src.getPath()), trimSlash(uri.getPath()))) {
            return null;
        }
        for (String name : src.getQueryParameterNames()) {
            if (!TextUtils.equals(src.getQueryParameter(name), uri.getQueryParameter(name))) {
                return null;
            }
        }
        Uri result = TextUtils.isEmpty(activity.targetUri) ? uri : mergeUri(activity.targetUri, uri, Uri.parse(activity.targetUri));
        if (appendParams && params != null && result != null) {
            Uri.Builder builder = result.buildUpon();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (result.getQueryParameter(entry.getKey()) == null) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            result = builder.build();
        }
        return result;
    }

    /**
     * {@code target} (parsed from {@code targetString}) with the query parameters of
     * {@code configUri} that it does not hold added; null without a target.
     */
    public static Uri mergeUri(String targetString, Uri configUri, Uri target) {
        if (target == null) {
            if (TextUtils.isEmpty(targetString)) {
                return null;
            }
            target = Uri.parse(targetString);
        }
        if (configUri == null || configUri.isOpaque() || target.isOpaque()) {
            return target;
        }
        Uri.Builder builder = target.buildUpon();
        for (String name : configUri.getQueryParameterNames()) {
            if (target.getQueryParameter(name) == null) {
                for (String value : configUri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, value);
                }
            }
        }
        return builder.build();
    }

    private static String lower(String s) {
        return s == null ? null : s.toLowerCase(java.util.Locale.ROOT);
    }

    private static String trimSlash(String path) {
        if (path == null) {
            return "";
        }
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }
}
