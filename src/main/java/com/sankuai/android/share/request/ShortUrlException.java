package com.sankuai.android.share.request;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Marks failures reported by the server or found in its response. ShortUrlAsyncTask passes it on
 * to onFailure, as it does every other failure.
 */
public class ShortUrlException extends Exception {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ShortUrlException(String str) {
        super(str);
    }
}
