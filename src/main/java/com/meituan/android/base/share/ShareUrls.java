/*
 * Appends utm_term, utm_source and utm_medium tracking parameters to a share URL. Both public
 * builders assemble utm_term from lettered segments: the platform, a group marker, the app version
 * from AppConfig, the two caller values, and a G segment from buildTrackingCode, which joins a
 * timestamp, the AppConfig session id and randomDigits. buildShareUrl skips any parameter whose
 * key already appears in the URL text. buildShareUrlWithIndex adds an F segment holding the index
 * and appends all three parameters without checking. Every method first defers to a PatchProxy
 * replacement when one is registered.
 */
package com.meituan.android.base.share;

import android.net.Uri;

import com.meituan.android.base.AppConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class ShareUrls {
    public static final String CHANNEL_EMAIL = "email";
    public static final String CHANNEL_QQ = "qq";
    public static final String CHANNEL_QZONE = "qzone";
    public static final String CHANNEL_RENREN = "renren";
    public static final String CHANNEL_SMS = "sms";
    public static final String CHANNEL_SYSTEM = "system";
    public static final String CHANNEL_TENGXUN_WEIBO = "tengxunweibo";
    public static final String CHANNEL_WEIBO = "weibo";
    public static final String CHANNEL_WEIXIN = "weixin";
    public static final String CHANNEL_WEIXIN_PENGYOUQUAN = "weixinpengyouquan";
    public static final String DEFAULT_IMAGE_URL = "http://img.cdn.example/share/default_share.png";
    public static final int DEFAULT_SIZE = 40;
    public static final String TYPE_COUPONS = "coupons";
    public static final String TYPE_DEAL = "deal";
    public static final String TYPE_GUANYINGZHINAN = "guanyingzhinan";
    public static final String TYPE_ORDER = "order";
    public static final String TYPE_POI = "poi";
    public static final String TYPE_PROMOTION = "promotion";
    public static final String TYPE_RECOMMEND = "recommend";
    public static final String TYPE_REVIEW = "review";
    public static final String TYPE_TOPIC = "topic";
    public static final String TYPE_YINGXUN = "yingxun";
    private static final String UTM_MEDIUM_KEY = "utm_medium";
    private static final String UTM_MEDIUM_VALUE = "androidweb";
    private static final String UTM_SOURCE_KEY = "utm_source";
    private static final String UTM_SOURCE_VALUE = "appshare";
    private static final String UTM_TERM_KEY = "utm_term";
    /**
     * Each method reads this before running its own body, and when PatchProxy reports support the
     * call is forwarded and the forwarded result is returned.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String buildShareUrl(String str, String str2, String str3) {
        Object[] objArr = {str, str2, str3};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "42bfbebf222a82b38a98b73a6bea9040", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "42bfbebf222a82b38a98b73a6bea9040");
        }
        // With str2 "deal" and str3 "weixin", the D and E segments are Ddeal and Eweixin, so
        // utm_term reads AandroidBgroup, then C and the app version, then DdealEweixin, then G and
        // the tracking code.
        String str4 = "C" + AppConfig.appVersionName;
        String str5 = "D" + str2;
        String str6 = "E" + str3;
        String str7 = "G" + buildTrackingCode();
        // appendQueryParameter percent-encodes each key and value, so special characters in str2,
        // str3 or the version are escaped in the returned URL.
        Uri.Builder buildUpon = Uri.parse(str).buildUpon();
        StringBuilder sb = new StringBuilder();
        sb.append("Aandroid");
        sb.append("B");
        sb.append("group");
        sb.append(str4);
        sb.append(str5);
        sb.append(str6);
        sb.append(str7);
        String sb2 = sb.toString();
        // only add tracking parameters the url does not already carry
        if (!str.contains(UTM_TERM_KEY)) {
            buildUpon.appendQueryParameter(UTM_TERM_KEY, sb2);
        }
        if (!str.contains(UTM_SOURCE_KEY)) {
            buildUpon.appendQueryParameter(UTM_SOURCE_KEY, UTM_SOURCE_VALUE);
        }
        if (!str.contains(UTM_MEDIUM_KEY)) {
            buildUpon.appendQueryParameter(UTM_MEDIUM_KEY, UTM_MEDIUM_VALUE);
        }
        return buildUpon.toString();
    }

    /**
     * Appends all three parameters without inspecting the URL first; Uri.Builder adds another copy
     * of any key already present rather than replacing it.
     */
    public static final String buildShareUrlWithIndex(String str, String str2, String str3, int i) {
        Object[] objArr = {str, str2, str3, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a57fd72b9f1d2eeb019e1154658b7736", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a57fd72b9f1d2eeb019e1154658b7736");
        }
        String str4 = "C" + AppConfig.appVersionName;
        String str5 = "D" + str2;
        String str6 = "E" + str3;
        // The index becomes the F segment between E and G; with i = 3 and the values above,
        // utm_term contains DdealEweixinF3G before the tracking code.
        String str7 = "F" + i;
        String str8 = "G" + buildTrackingCode();
        Uri.Builder buildUpon = Uri.parse(str).buildUpon();
        buildUpon.appendQueryParameter(UTM_TERM_KEY, "AandroidB" + "group" + str4 + str5 + str6 + str7 + str8);
        buildUpon.appendQueryParameter(UTM_SOURCE_KEY, UTM_SOURCE_VALUE);
        buildUpon.appendQueryParameter(UTM_MEDIUM_KEY, UTM_MEDIUM_VALUE);
        return buildUpon.toString();
    }

    // timestamp, then the session id (or 64 zeros), then three random digits
    private static String buildTrackingCode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b05de24dd9978b9fd7f64900ef16c678", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b05de24dd9978b9fd7f64900ef16c678");
        }
        StringBuilder sb = new StringBuilder();
        // The pattern yields 14 digits from the device's default time zone: four for the year and
        // two each for month, day, hour, minute and second.
        sb.append(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        // A null or empty session id is replaced by exactly 64 '0' characters, so the session part
        // of the code is never empty.
        if (AppConfig.sessionId == null || AppConfig.sessionId.length() <= 0) {
            String str = "";
            for (int i = 0; i < 64; i++) {
                str = str + "0";
            }
            sb.append(str);
        } else {
            sb.append(AppConfig.sessionId);
        }
        // The resulting code is 14 digits, then the session part, then 3 digits.
        sb.append(randomDigits());
        return sb.toString();
    }

    private static String randomDigits() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "52ca1e75596339de164bd79521743c6f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "52ca1e75596339de164bd79521743c6f");
        }
        StringBuilder sb = new StringBuilder();
        // Each of the three draws is 0 to 9 and is appended as text, so leading zeros survive; for
        // example, draws 0, 4 and 7 give "047". A new Random is created on each call.
        Random random = new Random();
        for (int i = 0; i < 3; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }
}
