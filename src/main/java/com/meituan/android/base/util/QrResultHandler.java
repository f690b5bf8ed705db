/*
 * Routes a scanned code's URL to the right screen of the app. handleScanResult reads result_url
 * from the bundle, rejects any scheme outside http, https, imeituan and meituanpayment with a
 * failure toast, then picks in order: an app-scheme cashier launch, any other app-scheme link, a
 * bike scan route for three URL prefixes, a wrapped web page for a matching bicycle partner, and
 * finally the in-app web page built by buildWebIntent. Any exception along the way is printed and
 * turned into the same failure toast.
 */
package com.meituan.android.base.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.meituan.android.cipstorage.q;
import com.meituan.android.cipstorage.x;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.util.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class QrResultHandler {
    public static ChangeQuickRedirect changeQuickRedirect = null;
    private static final String BICYCLE_URL_PREFIX = "https://bicycle-map.example/web/bicycle?url=";
    /**
     * These prefixes are compared with startsWith against the full URL string, so scheme and host
     * must match exactly as written.
     */
    private static final String BIKE_DOWNLOAD_URL_PREFIX = "http://www.bikeshare.example/download/app.html?b=";
    private static final String T8_URL_PREFIX = "http://t8.example/";
    private static final String T9_URL_PREFIX = "http://t9.example/";

    public static void handleScanResult(Bundle bundle, Activity activity, boolean showToast, String message) {
        Object[] objArr = {bundle, activity, Byte.valueOf(showToast ? (byte) 1 : (byte) 0), message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9b30de2ca592388985c824b08010fa1c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "9b30de2ca592388985c824b08010fa1c");
            return;
        }
        // The partner set is fetched on every call, before the scheme is checked, and is read only
        // in the final branch.
        Set<String> partners = x.a(q.a(activity, "homepage_bicycle")).b("partner", new HashSet(), "bicycle");
        String resultUrl = bundle.getString("result_url");
        List schemes = Arrays.asList("http", "https", "imeituan", "meituanpayment");
        try {
            Uri uri = Uri.parse(resultUrl);
            String scheme = uri.getScheme();
            // The scheme is lowercased before the whitelist check, so "HTTPS" passes, while "ftp"
            // or a URL without a scheme shows the failure text followed by message.
            if (TextUtils.isEmpty(scheme) || !schemes.contains(scheme.toLowerCase())) {
                Toast.makeText(activity, activity.getString(R.string.qrcode_decode_fail) + message, Toast.LENGTH_SHORT).show();
            } else {
                // On success the caller's message is shown only when showToast is set; on failure
                // it is always shown after the failure text.
                if (showToast) {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
                if ("imeituan".equals(scheme.toLowerCase()) || "meituanpayment".equals(scheme.toLowerCase())) {
                    if ("cashier".equals(uri.getHost()) && "/launch".equals(uri.getPath())) {
                        Intent intent = new Intent("com.meituan.android.intent.action.buy");
                        intent.putExtra("scancodeurl", resultUrl);
                        intent.putExtra("fromscancode", true);
                        activity.startActivity(intent);
                    } else {
                        Intent intent2 = new Intent("android.intent.action.VIEW", uri);
                        intent2.addCategory("android.intent.category.DEFAULT");
                        // Restricting the VIEW intent to this app's package keeps the link from
                        // resolving to another app.
                        intent2.setPackage(activity.getPackageName());
                        activity.startActivity(intent2);
                    }
                } else if (!TextUtils.isEmpty(uri.toString()) && (uri.toString().startsWith(BIKE_DOWNLOAD_URL_PREFIX) || uri.toString().startsWith(T8_URL_PREFIX) || uri.toString().startsWith(T9_URL_PREFIX))) {
                    MeituanRoutes.RouteBuilder builder = new MeituanRoutes.RouteBuilder("bike/scan");
                    builder.appendParam("time", (Object) Long.valueOf(System.currentTimeMillis()));
                    builder.appendParam("url", (Object) uri.toString());
                    Intent intent3 = builder.toIntent();
                    intent3.setPackage(activity.getPackageName());
                    activity.startActivity(intent3);
                } else {
                    // URLs of bicycle partners open inside the bicycle map page
                    for (String partner : partners) {
                        // The first partner string found anywhere in the URL wins; the URL is
                        // encoded and appended to the bicycle map page, and the return skips the
                        // web fallback.
                        if (resultUrl.contains(partner)) {
                            MeituanRoutes.RouteBuilder builder2 = new MeituanRoutes.RouteBuilder("web");
                            builder2.appendParam("url", (Object) (BICYCLE_URL_PREFIX + Uri.encode(resultUrl)));
                            Intent intent4 = builder2.toIntent();
                            intent4.setPackage(activity.getPackageName());
                            activity.startActivity(intent4);
                            return;
                        }
                    }
                    // URLs that match nothing above open in the in-app web page.
                    activity.startActivity(buildWebIntent(resultUrl));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, activity.getString(R.string.qrcode_decode_fail) + message, Toast.LENGTH_SHORT).show();
        }
    }

    public static Intent buildWebIntent(String url) {
        Object[] objArr = {url};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "dbdd2dab8d127088468b97bc535f6757", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "dbdd2dab8d127088468b97bc535f6757");
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        // appendQueryParameter encodes the target URL, so its own query string survives as a
        // single url parameter.
        intent.setData(Uri.parse("imeituan://www.app.example/web").buildUpon().appendQueryParameter("url", url).build());
        return intent;
    }
}
