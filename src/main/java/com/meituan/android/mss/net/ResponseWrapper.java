/*
 * Holds one raw-typed Response in a public field, set by the constructor without checks, so it can
 * be passed and replaced by reference.
 */
package com.meituan.android.mss.net;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.retrofit2.Response;

public class ResponseWrapper {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Response response;
    public ResponseWrapper(Response response) {
        this.response =response;
    }
}
