package com.sankuai.meituan.android.knb.util;

import android.net.Uri;
import android.os.Bundle;

/** Link helpers of the KNB container. */
public final class q {

    private q() {
    }

    /**
     * Copies each query parameter of the link into the bundle as a string (the first value of a
     * repeated name). A link without a query adds nothing.
     */
    public static void a(Uri uri, Bundle bundle) {
        if (uri == null || bundle == null || uri.isOpaque()) {
            return;
        }
        for (String name : uri.getQueryParameterNames()) {
            bundle.putString(name, uri.getQueryParameter(name));
        }
    }
}
