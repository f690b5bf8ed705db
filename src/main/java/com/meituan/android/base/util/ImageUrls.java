/*
 * Rewrites image URLs to ask for a scaled size, either by filling a /w.h/ size placeholder in the
 * path or, for a fixed set of image hosts, by appending an @ size suffix; other URLs come back
 * unchanged.
 */
package com.meituan.android.base.util;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImageUrls {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String[] IMAGE_HOSTS = {"img.shop.example", "p0.shop.example", "p1.shop.example"};
    private static final String SIZE_PLACEHOLDER = "/w.h/";

    public static String resizeUrl(String url, int width, int height, float basicWidth, float basicHeight) {
        if (PatchProxy.isSupport(new Object[]{url, width, height, basicWidth, basicHeight}, null,
                changeQuickRedirect, true, "724063a77e7499f6d35f3796631a4139",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url, width, height,
                    basicWidth, basicHeight}, null, changeQuickRedirect, true,
                    "724063a77e7499f6d35f3796631a4139");
        }
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        // Both sides are scaled by basicHeight/basicWidth and capped at the requested value: width
        // 200 with basic 4 by 3 gives min(150, 200) = 150, while a ratio above 1 keeps 200. Zero
        // or negative sides stay as they are.
        if (width > 0) {
            width = (int) Math.min(width / basicWidth * basicHeight, width);
        }
        if (height > 0) {
            height = (int) Math.min(height / basicWidth * basicHeight, height);
        }
        if (url.contains(SIZE_PLACEHOLDER)) {
            if (width > 0 || height > 0) {
                // Width 150 and height 100 turn /w.h/ into /150.100/; when neither side is
                // positive the placeholder collapses to a single slash.
                url = url.replace(SIZE_PLACEHOLDER, "/" + width + "." + height + "/");
            } else {
                url = url.replace(SIZE_PLACEHOLDER, "/");
            }
            return Hashing.normalizeUrl(url);
        } else if (width > 0 || height > 0) {
            // A URL that already carries an @ suffix is returned untouched, so no second size
            // suffix is added.
            if (url.contains("@")) {
                return url;
            }
            String uriHost = Uri.parse(url).getHost();
            for (int i = 0; i < IMAGE_HOSTS.length; i++) {
                if (null != uriHost && uriHost.equals(IMAGE_HOSTS[i])) {
                    return Hashing.normalizeUrl(url) + "@" + width + "w_" + height + "h_1e_1l";
                }
            }
        }
        return url;
    }


}
