/*
 * A mapi request whose URL and compression flag can change after construction, and which collects
 * request rewriters and RxInterceptors in the order they are added. Every other constructor ends
 * in the nine-argument one and fills the gaps with compressed false, priority 0, expiredDuration 0
 * and a null decoder. The two static factories build GET requests with no body. Headers are never
 * changed in place: addHeaders swaps in a new list.
 */
package com.dianping.dataservice.mapi;

import android.net.Uri;

import com.dianping.apache.http.NameValuePair;
import com.dianping.archive.ArchiveDecoder;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.RxInterceptor;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A cacheable mapi request that also carries the hooks to run on it on its way out: rewriters of
 * the network request and interceptors.
 */
public class RequestHooks implements CacheableMapiRequest {

    /** Rewrites the network request before it is sent. */
    public interface RequestRewriter {
        /**
         * Returns the request to send in place of the one given.
         */
        Request rewrite(Request request);
    }

    /** Hands out headers to add to the requests. */
    public interface HeaderSource {
        List<com.dianping.apache.http.a> getHeaders();
    }

    /**
     * Not final, since setUrl replaces it; url() and toString() read the current value.
     */
    private String url;
    private final String method;
    private final InputStream input;
    private final CacheType cacheType;
    private boolean compressed;
    private final int priority;
    private List<NameValuePair> headers;
    private final long expiredDuration;
    private final ArchiveDecoder decoder;
    /**
     * Filled only through addRewriter, in call order; the same rewriter added twice appears twice.
     */
    private final List<RequestRewriter> rewriters = new ArrayList<RequestRewriter>();
    /**
     * Same rule as rewriters, filled through addInterceptor.
     */
    private final List<RxInterceptor> interceptors = new ArrayList<RxInterceptor>();

    public RequestHooks(String url, String method, InputStream input, CacheType cacheType, boolean compressed,
            int priority, List headers, long expiredDuration, ArchiveDecoder decoder) {
        this.url = url;
        this.method = method;
        this.input = input;
        this.cacheType = cacheType;
        this.compressed = compressed;
        this.priority = priority;
        // May be null; addHeaders then starts from an empty list.
        this.headers = headers;
        this.expiredDuration = expiredDuration;
        this.decoder = decoder;
    }

    public RequestHooks(String url, String method, InputStream input, CacheType cacheType, boolean compressed,
            List headers, long expiredDuration, ArchiveDecoder decoder) {
        // The overloads taking only a boolean fix priority at 0; those taking only an int priority
        // fix compressed at false.
        this(url, method, input, cacheType, compressed, 0, headers, expiredDuration, decoder);
    }

    public RequestHooks(String url, String method, InputStream input, CacheType cacheType, boolean compressed,
            List headers, long expiredDuration) {
        this(url, method, input, cacheType, compressed, 0, headers, expiredDuration, null);
    }

    public RequestHooks(String url, String method, InputStream input, CacheType cacheType, boolean compressed,
            List headers) {
        this(url, method, input, cacheType, compressed, 0, headers, 0, null);
    }

    public RequestHooks(String url, String method, InputStream input, CacheType cacheType, int priority,
            List headers, long expiredDuration, ArchiveDecoder decoder) {
        this(url, method, input, cacheType, false, priority, headers, expiredDuration, decoder);
    }

    public RequestHooks(String url, String method, InputStream input, CacheType cacheType, int priority,
            List headers, long expiredDuration) {
        this(url, method, input, cacheType, false, priority, headers, expiredDuration, null);
    }

    public RequestHooks(String url, String method, InputStream input, CacheType cacheType, int priority,
            List headers) {
        this(url, method, input, cacheType, false, priority, headers, 0, null);
    }

    /** A GET request with the given cache type. */
    public static RequestHooks create(String url, CacheType cacheType, ArchiveDecoder decoder) {
        // Cache type as given; no body, no headers, not compressed, priority and expiry 0.
        return new RequestHooks(url, "GET", null, cacheType, false, null, 0, decoder);
    }

    /** A GET request, without cache, to the URL with the segments appended to its path. */
    public static RequestHooks createWithSegments(String url, ArchiveDecoder decoder, String[] pathSegments) {
        // The URL is parsed and rebuilt even with no segments. appendPath encodes each segment, so
        // a base path /api with segments ["a", "b c"] becomes /api/a/b%20c, and a slash inside a
        // segment stays escaped.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (pathSegments != null) {
            for (String segment : pathSegments) {
                builder.appendPath(segment);
            }
        }
        // Always CacheType.DISABLED, whatever the URL.
        return new RequestHooks(builder.build().toString(), "GET", null, CacheType.DISABLED, false, null, 0, decoder);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public void setCompressFlag(boolean compressed) {
        // Same effect as setCompressed.
        setCompressed(compressed);
    }

    public void addRewriter(RequestRewriter rewriter) {
        rewriters.add(rewriter);
    }

    public void addInterceptor(RxInterceptor interceptor) {
        interceptors.add(interceptor);
    }

    @Override
    public String url() {
        return url;
    }

    @Override
    public String method() {
        return method;
    }

    @Override
    public InputStream input() {
        return input;
    }

    @Override
    public long timeout() {
        // Always 0; the constructors take no timeout.
        return 0;
    }

    @Override
    public List<NameValuePair> headers() {
        return headers;
    }

    @Override
    public void addHeaders(List<NameValuePair> more) {
        if (more == null) {
            return;
        }
        // Merges into a copy and leaves the list given to the constructor untouched: headers [A]
        // plus more [A, B, B] gives a new [A, B].
        List<NameValuePair> all = headers == null ? new ArrayList<NameValuePair>() : new ArrayList<NameValuePair>(headers);
        for (NameValuePair pair : more) {
            if (!all.contains(pair)) {
                all.add(pair);
            }
        }
        // Replaces the reference, so a list returned earlier by headers() keeps the old contents.
        headers = all;
    }

    /** No key of its own: the cache keys it by its URL. */
    @Override
    public String cacheKey() {
        return null;
    }

    @Override
    public CacheType cacheType() {
        return cacheType;
    }

    @Override
    public ArchiveDecoder decoder() {
        // Null for the constructors without a decoder argument.
        return decoder;
    }

    @Override
    public String toString() {
        return method + ": " + url;
    }
}
