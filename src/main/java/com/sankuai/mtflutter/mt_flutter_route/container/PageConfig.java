/*
 * Builds the description of a Flutter page (name, channel, opaque flag, string params,
 * serializable data, request code) from an Intent, a Bundle or a URL, and flattens it into a Map.
 * fromIntent and create both collect values into one Bundle and hand it to fromBundle, which reads
 * the fixed mtf_* keys plus data and requestCode. uriToBundle copies every query parameter into
 * the param map and also lifts the page, opaque and channel parameters into keys of their own.
 * toMap emits name, params, channel and requestCode, adds data only when present, and leaves out
 * opaque.
 */
package com.sankuai.mtflutter.mt_flutter_route.container;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PageConfig {
    public static ChangeQuickRedirect quickRedirect;
    public static final String PAGE_KEY = "mtf_page";

    public static final String OPAQUE_KEY = "mtf_opaque";

    public static final String CHANNEL_KEY = "mtf_channel";

    public static final String IGNORE_RESULT_KEY = "mtf_ignore_result";

    public static final String PAGE_PARAM_KEY = "mtf_page_param";

    public static final String DATA_KEY = "data";

    public static final String REQUEST_CODE_KEY = "requestCode";

    public String pageName;

    public String channel;

    /**
     * When built from a URI this holds every query parameter, including the mtf_* ones; it is null
     * if the bundle has no PAGE_PARAM_KEY.
     */
    public Map<String, String> params;

    /**
     * 是否开启透图处理
     */
    public boolean opaque;

    public Serializable data;

    /**
     * -1 when the bundle carries no requestCode.
     */
    public int requestCode;

    public PageConfig(String pageName, String channel, boolean opaque, Map<String, String> params, Serializable data, int requestCode) {
        // The boolean is boxed as a Byte of 1 or 0 for the patch dispatch; if a patch applies, the
        // fields are left unset.
        if (PatchProxy.isSupport(new Object[]{pageName, channel, new Byte(opaque ? (byte) 1 : 0), params, data, new Integer(requestCode)}, this, quickRedirect, false, "a4004f0f9155770cb3b03d4257a85fb4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageName, channel, new Byte(opaque ? (byte) 1 : 0), params, data, new Integer(requestCode)}, this, quickRedirect, false, "a4004f0f9155770cb3b03d4257a85fb4");
            return;
        }
        this.pageName = pageName;
        this.channel = channel;
        this.opaque = opaque;
        this.params = params;
        this.data = data;
        this.requestCode = requestCode;
    }

    public static PageConfig fromIntent(@NonNull Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, null, quickRedirect, true, "41544d3bc6d88ccb133e1641bb117db0", 4611686018427387904L)) {
            return (PageConfig) PatchProxy.accessDispatch(new Object[]{intent}, null, quickRedirect, true, "41544d3bc6d88ccb133e1641bb117db0");
        }
        // Extras are copied first and the data URI second, so URI values win on shared keys.
        // Example: extra mtf_page=a with ?mtf_page=b gives b. Any URI also replaces an extras
        // param map, even with an empty one.
        Bundle bundle = new Bundle();
        if (intent.getExtras() != null) {
            bundle.putAll(intent.getExtras());
        }
        if (intent.getData() != null) {
            bundle.putAll(uriToBundle(intent.getData()));
        }
        return fromBundle(bundle);
    }

    public static PageConfig fromBundle(@NonNull Bundle intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, null, quickRedirect, true, "47359e2e6457adbe31d67175b386c11f", 4611686018427387904L)) {
            return (PageConfig) PatchProxy.accessDispatch(new Object[]{intent}, null, quickRedirect, true, "47359e2e6457adbe31d67175b386c11f");
        }

        String pageName = intent.getString(PAGE_KEY);
        String channel = intent.getString(CHANNEL_KEY);
        // The stored flag is inverted: ?mtf_opaque=0 stores false and gives opaque true, while
        // ?mtf_opaque=1 or a missing key (default true) gives opaque false.
        boolean opaque = !intent.getBoolean(OPAQUE_KEY, true);
        // Unchecked cast: a missing key gives null, but a stored value that is not a Map throws
        // ClassCastException here.
        Map<String, String> params = (Map<String, String>) intent.getSerializable(PAGE_PARAM_KEY);
        Serializable data = intent.getSerializable(DATA_KEY);
        int requestCode = intent.getInt(REQUEST_CODE_KEY, -1);
        return new PageConfig(pageName, channel, opaque, params, data, requestCode);
    }

    public static PageConfig create(int requestCode, String url, Serializable data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), url, data}, null, quickRedirect, true, "31a52c50683b195062e02e56072db567", 4611686018427387904L)) {
            return (PageConfig) PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), url, data}, null, quickRedirect, true, "31a52c50683b195062e02e56072db567");
        }
        // uriToBundle never writes requestCode or data, so these two puts cannot clash with the
        // URL; a null data ends up as a null field.
        Bundle bundle = uriToBundle(Uri.parse(url));
        bundle.putInt(REQUEST_CODE_KEY, requestCode);
        bundle.putSerializable(DATA_KEY, data);
        return fromBundle(bundle);
    }

    public static Bundle uriToBundle(@NonNull Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, null, quickRedirect, true, "d122ffd2d3bbc06f2e5adcaa500cbde4", 4611686018427387904L)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[]{uri}, null, quickRedirect, true, "d122ffd2d3bbc06f2e5adcaa500cbde4");
        }
        Bundle bundle = new Bundle();
        Map<String, String> paramMap = new HashMap<>();
        // Each distinct name is visited once, and getQueryParameter returns the first decoded
        // value, so ?a=1&a=2 stores a:"1".
        for (String key : uri.getQueryParameterNames()) {
            paramMap.put(key, uri.getQueryParameter(key));
            if (TextUtils.equals(key, PAGE_KEY)) { // 页面标识
                bundle.putString(PAGE_KEY, uri.getQueryParameter(key));
            } else if (TextUtils.equals(key, OPAQUE_KEY)) { // 是否透图
                String opaque = uri.getQueryParameter(key);
                // Only the exact strings "0" and "false" store false; any other value, including
                // an empty one, stores true.
                bundle.putBoolean(OPAQUE_KEY, !(TextUtils.equals(opaque, "0") || TextUtils.equals(opaque, "false")));
            } else if (TextUtils.equals(key, CHANNEL_KEY)) { // 渠道标识
                bundle.putString(CHANNEL_KEY, uri.getQueryParameter(key));
            }
        }
        // Put even when the URI has no query, so fromBundle then gets an empty map rather than
        // null.
        bundle.putSerializable(PAGE_PARAM_KEY, (Serializable) paramMap);
        return bundle;
    }

    public Map<String, Object> toMap() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "bec26f350391cf5c3285d1e517c15414", 4611686018427387904L)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "bec26f350391cf5c3285d1e517c15414");
        }
        Map<String, Object> map = new HashMap<>();
        map.put("name", pageName);
        map.put("params", params);
        map.put("channel", channel);
        map.put("requestCode", requestCode);
        // Unlike name, params and channel, which are put even when null, data is left out entirely
        // when null.
        if (data != null) {
            map.put("data", data);
        }
        return map;
    }
}
