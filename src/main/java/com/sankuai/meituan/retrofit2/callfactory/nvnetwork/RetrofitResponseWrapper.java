package com.sankuai.meituan.retrofit2.callfactory.nvnetwork;

import com.dianping.nvnetwork.NetworkResponse;
import com.dianping.nvnetwork.Request;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RetrofitResponseWrapper implements RawResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Request request;
    private NetworkResponse response;

    /**
     * The header list is built once here. It stays null when headers() returns null or an empty map, so
     * callers of headers() must handle null.
     */
    public RetrofitResponseWrapper(NetworkResponse response, Request request) {
        this.request = request;
        this.response = response;
        HashMap<String, String> headersMap = response.headers();
        if (!(headersMap == null || headersMap.size() <= 0)) {
            // Each map entry becomes one Header with the same name and value.
            this.headersList = new ArrayList<>(headersMap.size());
            for (Map.Entry<String, String> entry : headersMap.entrySet()) {
                this.headersList.add(new Header(entry.getKey(), entry.getValue()));
            }
        }
    }

    public int code() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 73)) {
            return ((Integer) PatchProxy.accessDispatch((Object[]) new Object[0], (Object) this, changeQuickRedirect, false, 73)).intValue();
        }
        return this.response.statusCode();
    }

    public String reason() {
        return null;
    }

    public String url() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 72)) {
            return (String) PatchProxy.accessDispatch((Object[]) new Object[0], (Object) this, changeQuickRedirect, false, 72);
        }
        return this.request.url();
    }

    private List<Header> headersList;

    public List<Header> headers() {
        return this.headersList;
    }

    public ResponseBody body() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 74)) {
            return (ResponseBody) PatchProxy.accessDispatch((Object[]) new Object[0], (Object) this, changeQuickRedirect, false, 74);
        }
        // Each call builds a new body. Each source() wraps the bytes of result() in a fresh stream, so
        // every read starts from the first byte.
        return new ResponseBody() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public String contentType() {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 69)) {
                    return (String) PatchProxy.accessDispatch((Object[]) new Object[0], (Object) this, changeQuickRedirect, false, 69);
                }
                // Looks up headers() through getHeader rather than scanning headersList, so the name
                // matches regardless of case, e.g. "content-type".
                return HttpHeaders.getHeader(RetrofitResponseWrapper.this.response.headers(), "Content-Type");
            }

            public long contentLength() {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 70)) {
                    return ((Long) PatchProxy.accessDispatch((Object[]) new Object[0], (Object) this, changeQuickRedirect, false, 70)).longValue();
                }
                // Gives -1 when Content-Length is absent or not a number. The bytes returned by
                // result() are never counted.
                return HttpHeaders.contentLength(RetrofitResponseWrapper.this.response.headers());
            }

            public InputStream source() {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 71)) {
                    return (InputStream) PatchProxy.accessDispatch((Object[]) new Object[0], (Object) this, changeQuickRedirect, false, 71);
                }
                return new ByteArrayInputStream(RetrofitResponseWrapper.this.response.result());
            }
        };
    }
}
