package com.sankuai.android.share.request;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Marks failures reported by the server or found in its response. ShortUrlAsyncTask passes only
 * this type on to onFailure.
 */
public class ShortUrlException extends Exception {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ShortUrlException(String str) {
        super(str);
    }
}
