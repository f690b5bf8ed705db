/*
 * Carries the result of one HTTP call: content and error are handed to ResultPair through super,
 * while the status code and the response header list are kept here and returned as stored by the
 * HttpResponse getters.
 */
package com.dianping.dataservice.http.impl;

import com.dianping.apache.http.NameValuePair;
import com.dianping.dataservice.http.HttpResponse;
import com.dianping.dataservice.impl.ResultPair;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class HttpResponseImpl extends ResultPair implements HttpResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int statusCode;
    private List<NameValuePair> headers;

    public HttpResponseImpl(int statusCode, Object content, List<NameValuePair> headers, Object error) {
        super(content, error);
        Object[] objArr = {new Integer(statusCode), content, headers, error};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport reports a redirect, PatchProxy.accessDispatch takes the call
        // and the constructor returns early, leaving statusCode at 0 and headers null, though
        // ResultPair has already received content and error.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "60a28bd1fadf734be16aded6b8f41d2b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "60a28bd1fadf734be16aded6b8f41d2b");
            return;
        }
        this.statusCode = statusCode;
        this.headers = headers;
    }

    @Override // com.dianping.dataservice.http.HttpResponse
    public int getStatusCode() {
        return this.statusCode;
    }

    @Override // com.dianping.dataservice.http.HttpResponse
    public List<NameValuePair> getHeaders() {
        return this.headers;
    }
}
