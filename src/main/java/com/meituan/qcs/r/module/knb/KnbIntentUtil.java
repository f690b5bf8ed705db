/*
 * Turns a KNB page link into a Bundle of its query parameters plus a final "url" entry, taking the
 * target link from the query or from the link itself. In debug mode only, it prefixes that link's
 * host with a slice name from EnvConfig.
 */
package com.meituan.qcs.r.module.knb;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.qcs.logger.Logger;
import com.sankuai.meituan.android.knb.util.QueryUtils;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * 这是KNB页面跳转解析Bundle工具类
 *
 */
public class KnbIntentUtil {
    public static String defaultUrl = "";
    private static final String URL_KEY = "url";
    private static final String INNER_URL_KEY = "inner_url";
    private static final String SLICE_SEPARATOR = "-sl-";

    /**
     * 将链接解析为Bundle数据
     *
     * @return 包含查询参数及url的Bundle
     */
    public static Bundle parseIntentBundle(@NonNull String uri) {
        Bundle queryBundle = new Bundle();
        try {
            // If parsing fails, the error is logged and the method goes on with whatever
            // parameters were already filled.
            QueryUtils.fillQueryParameterInBundle(Uri.parse(uri), queryBundle);
        } catch (Exception e) {
            Logger.error("KNBIntentUtil", "fillQueryParameterInBundle: " + e.getMessage());
        }

        String targetUrl = queryBundle.getString("url");
        // Fallback order is the "url" parameter, then "inner_url", then the whole input link.
        if (TextUtils.isEmpty(targetUrl)) {
            targetUrl = queryBundle.getString("inner_url");
            if (TextUtils.isEmpty(targetUrl)) {
                targetUrl = uri;
            }
        }
        // 进行链接替换
        queryBundle.putString("url", rewriteUrl(targetUrl));
        return queryBundle;
    }

    private static String rewriteUrl(String uri) {
        String cityName = EnvConfig.getExtraValue();
        // Rewriting happens only in debug mode with a non-empty extra value, and is skipped when
        // the link already carries the prefix, so a second pass leaves it unchanged.
        if (!EnvConfig.isDebugMode()
                || TextUtils.isEmpty(uri)
                || TextUtils.isEmpty(cityName)
                || uri.contains(cityName + SLICE_SEPARATOR)) {
            return uri;
        }
        if (uri.contains("passport")) {
            return uri;
        }
        String defaultUri;
        try {
            defaultUri = new URI(defaultUrl).getHost();
        } catch (URISyntaxException e) {
            return uri;
        }
        // When defaultUrl has no host, every link is rewritten; otherwise only links containing
        // that host are rewritten.
        if (TextUtils.isEmpty(defaultUri) || uri.contains(defaultUri)) {
            try {
                URI u = new URI(uri);
                // URI的组成部分：scheme://host:port/path?query#fragment
                StringBuilder sb = new StringBuilder();
                sb.append(cityName)
                        .append(SLICE_SEPARATOR)
                        .append(u.getHost());
                u = new URI(u.getScheme(), sb.toString(), u.getPath(), u.getQuery(), u.getFragment());
                return u.toString();
            } catch (URISyntaxException e) {
                return uri;
            }
        }
        return uri;
    }
}
