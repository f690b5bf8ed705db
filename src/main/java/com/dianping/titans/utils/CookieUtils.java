/*
 * Writes each cookie back out as a Set-Cookie style string and gives it to the WebView's
 * CookieManager under a URL built from the cookie's domain and secure flag. The store is flushed
 * once after the whole list.
 */
package com.dianping.titans.utils;

import android.text.TextUtils;
import android.webkit.CookieManager;

import java.net.HttpCookie;
import java.util.List;

/**
 * Cookies that a bridge request received, kept in the web view's cookie store for their domain.
 */
public final class CookieUtils {

    private CookieUtils() {
    }

    public static void saveCookies(List<HttpCookie> cookies) {
        if (cookies == null || cookies.isEmpty()) {
            return;
        }
        CookieManager manager = CookieManager.getInstance();
        for (HttpCookie cookie : cookies) {
            String domain = cookie.getDomain();
            // A cookie without a domain is skipped, because there is no URL to file it under.
            if (TextUtils.isEmpty(domain)) {
                continue;
            }
            StringBuilder value = new StringBuilder(cookie.getName()).append('=').append(cookie.getValue());
            value.append("; domain=").append(domain);
            if (!TextUtils.isEmpty(cookie.getPath())) {
                value.append("; path=").append(cookie.getPath());
            }
            // HttpCookie reports -1 for a session cookie, so no max-age is written and it stays a
            // session cookie; 0 writes max-age=0, which expires it at once.
            if (cookie.getMaxAge() >= 0) {
                value.append("; max-age=").append(cookie.getMaxAge());
            }
            // A leading dot is dropped only for the URL; the domain attribute keeps it, so the
            // cookie still covers subdomains.
            String host = domain.startsWith(".") ? domain.substring(1) : domain;
            manager.setCookie((cookie.getSecure() ? "https://" : "http://") + host, value.toString());
        }
        manager.flush();
    }
}
