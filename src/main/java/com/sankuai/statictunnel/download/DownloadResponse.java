/*
 * Holds the outcome of one download request: status code, content type, body stream, content
 * length, cache flag and headers. The nested ResponseBuilder collects these through chained
 * setters, and build() hands itself to the DownloadResponse constructor, which copies each value
 * out through the builder's static accessors. Scalar values are copied, but the headers map is the
 * builder's own instance, so headers added to the builder after build() also appear in the built
 * response.
 */
package com.sankuai.statictunnel.download;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.statictunnel.common.MultiValueMap;

import java.io.InputStream;
import java.util.List;

/**
 * download response
 */
public class DownloadResponse {
    /**
     * Consulted by PatchProxy at the top of the guarded methods; when PatchProxy.isSupport returns
     * true for a call, the call goes to PatchProxy.accessDispatch and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    // http statusCode
    private int statusCode;
    // 响应类型
    private String contentType;
    // 响应body
    private InputStream body;
    // 内容长度
    private long contentLength;
    // 是否来自缓存
    private boolean fromCache;
    // 头信息
    private MultiValueMap headers;

    /**
     * 通过builder构造
     */
    public DownloadResponse(ResponseBuilder builder) {
        if (PatchProxy.isSupport(new Object[]{builder}, this, patchRedirect, false, "2ee01e015129dd2c609070bc0a69813d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{builder}, this, patchRedirect, false, "2ee01e015129dd2c609070bc0a69813d");
            return;
        }
        // Values never set on the builder arrive as Java defaults: status 0, length 0, cache flag
        // false, and null content type and body.
        statusCode = ResponseBuilder.getStatusCode(builder);
        contentType = ResponseBuilder.getContentType(builder);
        body = ResponseBuilder.getBody(builder);
        contentLength = ResponseBuilder.getContentLength(builder);
        fromCache = ResponseBuilder.isFromCache(builder);
        headers = ResponseBuilder.getHeaders(builder);
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getContentType() {
        return contentType;
    }

    /**
     * The stream is handed out as is and not closed here; in DownloadWorker, transferBody closes
     * it after reading, and closeBody closes the bodies of responses dropped between retries.
     */
    public InputStream getBody() {
        return body;
    }

    /**
     * May be negative; DownloadWorker treats a negative length as unknown, uses 35000 in its place
     * for sizing, and sends no progress reports for a length of 0 or less.
     */
    public long getContentLength() {
        return contentLength;
    }

    public MultiValueMap getHeaders() {
        return headers;
    }

    /**
     * builder
     */
    public static final class ResponseBuilder {
        public static ChangeQuickRedirect patchRedirect;

        private int statusCode;
        private String contentType;
        private InputStream body;
        private long contentLength;
        private boolean fromCache;
        private MultiValueMap headers;

        public ResponseBuilder() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b4f06ba4741e3f21cfb0ab7913bc9985", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b4f06ba4741e3f21cfb0ab7913bc9985");
                return;
            }
            // Created up front so addHeader can append without a null check, and a response built
            // without headers still gets an empty map.
            headers = new MultiValueMap();
        }

        public DownloadResponse build() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7b191cf291e5b8e1634779d1e723d6bb", 4611686018427387904L)) {
                return (DownloadResponse) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7b191cf291e5b8e1634779d1e723d6bb");
            }
            // Each call makes a new response from the current builder state, so two build() calls
            // give two responses that share one headers map and one body stream.
            return new DownloadResponse(this);
        }

        public ResponseBuilder setStatusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        public ResponseBuilder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public ResponseBuilder setBody(InputStream body) {
            this.body = body;
            return this;
        }

        public ResponseBuilder setContentLength(long contentLength) {
            if (PatchProxy.isSupport(new Object[]{new Long(contentLength)}, this, patchRedirect, false, "332201c554bbb17970edcca589d8aea2", 4611686018427387904L)) {
                return (ResponseBuilder) PatchProxy.accessDispatch(new Object[]{new Long(contentLength)}, this, patchRedirect, false, "332201c554bbb17970edcca589d8aea2");
            }
            this.contentLength = contentLength;
            return this;
        }

        public ResponseBuilder setFromCache(boolean fromCache) {
            this.fromCache = fromCache;
            return this;
        }

        /**
         * Appends every value in the list under key through MultiValueMap.addAll and returns this
         * so calls can be chained.
         */
        public ResponseBuilder addHeader(String key, List<String> values) {
            if (PatchProxy.isSupport(new Object[]{key, values}, this, patchRedirect, false, "3691963a806c10c50b3172a6617d7b10", 4611686018427387904L)) {
                return (ResponseBuilder) PatchProxy.accessDispatch(new Object[]{key, values}, this, patchRedirect, false, "3691963a806c10c50b3172a6617d7b10");
            }
            headers.addAll(key, values);
            return this;
        }

        /**
         * These static accessors are how the outer constructor reads the private builder state;
         * each returns the field exactly as stored.
         */
        public static int getStatusCode(ResponseBuilder builder) {
            return builder.statusCode;
        }

        public static String getContentType(ResponseBuilder builder) {
            return builder.contentType;
        }

        public static InputStream getBody(ResponseBuilder builder) {
            return builder.body;
        }

        public static long getContentLength(ResponseBuilder builder) {
            return builder.contentLength;
        }

        public static boolean isFromCache(ResponseBuilder builder) {
            return builder.fromCache;
        }

        public static MultiValueMap getHeaders(ResponseBuilder builder) {
            return builder.headers;
        }
    }
}
