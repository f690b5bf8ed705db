/*
 * Serves HTTP requests from a local cache store and revalidates stale entries over the network.
 * exec records a request in pendingRequests and posts it to a background looper, which looks up
 * the cached record. An expired entry that carries an etag triggers a conditional GET; any other
 * entry is returned as it is. Results are always posted back to the main looper, where removing
 * the request from pendingRequests decides whether the callback still fires, so cancelRequest only
 * has to drop it from the map. cacheCount tracks the store's entry count through puts, removals,
 * clears and evictions.
 */
package com.dianping.dataservice.cache.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dianping.apache.http.NameValuePair;
import com.dianping.apache.http.message.BasicNameValuePair;
import com.dianping.dataservice.FullRequestHandler;
import com.dianping.dataservice.Callback;
import com.dianping.dataservice.Request;
import com.dianping.dataservice.Response;
import com.dianping.dataservice.cache.CacheStore;
import com.dianping.dataservice.cache.ResponseCache;
import com.dianping.dataservice.http.HttpRequest;
import com.dianping.dataservice.http.HttpRequestImpl;
import com.dianping.dataservice.http.HttpResponse;
import com.dianping.dataservice.http.HttpService;
import com.dianping.dataservice.http.impl.HttpResponseImpl;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.util.BackgroundLooper;
import com.dianping.util.DebugLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpCacheService implements ResponseCache {
    private static final String LOG_TAG = "dpservicecache";
    private HttpService httpService;
    private CacheStore cacheStorage;
    private AtomicInteger cacheCount = new AtomicInteger();
    private ConcurrentHashMap<Request, PendingRequest> pendingRequests = new ConcurrentHashMap<Request, PendingRequest>();

    // message handler for post back to callers
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            PendingRequest pending = (PendingRequest) msg.obj;
            // Removing here means each pending request is delivered at most once. A request
            // cancelled before this point finds no entry, and its callback is skipped.
            PendingRequest containing = pendingRequests.remove(pending.request);
            if (containing != null) {
                HttpResponse response = containing.response;
                // A null result, such as a cache miss from lookupResponse, is reported as a
                // failure.
                if (response.result() != null) {
                    containing.callback.onRequestFinish(containing.request, response);
                } else {
                    containing.callback.onRequestFailed(containing.request, response);
                }
            }
        }
    };

    // message handler for lookup & request execution on non-ui thread
    private Handler workHandler = new Handler(BackgroundLooper.getLooper()) {
        public void handleMessage(Message msg) {
            // The request is looked up again instead of trusting msg.obj, so a request cancelled
            // while the message was queued is dropped here.
            final PendingRequest pending = pendingRequests.get(((PendingRequest) msg.obj).request);
            if (pending == null) {
                return;
            }

            CachedResponse cached = lookupResponse(pending.request);

            final List<NameValuePair> headers = new ArrayList<NameValuePair>();
            headers.add(new BasicNameValuePair("Cache-Support", "true"));
            pending.request.addHeaders(headers);

            // expired entry with an etag: revalidate it with a conditional request
            if (cached.result() != null && System.currentTimeMillis() > cached.expireTime()
                    && !TextUtils.isEmpty(findHeaderValue(cached.headers(), "etag", ""))) {

                JSONObject cachedObject = null;
                try {
                    // If the key does not parse as JSON, an empty object is used, and optString
                    // then yields empty strings for both validators.
                    cachedObject = new JSONObject(cached.getKey());
                } catch (JSONException e2) {
                    e2.printStackTrace();
                    cachedObject = new JSONObject();
                }

                headers.add(new BasicNameValuePair("If-None-Match", cachedObject.optString("etag")));
                headers.add(new BasicNameValuePair("If-Modified-Since", cachedObject.optString("last-modified")));
                pending.request.addHeaders(headers);

                getHttpService().exec(new HttpRequestImpl(pending.request.url(), "GET", null, pending.request.headers()),
                        new FullRequestHandler() {

                            @Override
                            public void onRequestStart(Request request) {
                                pending.timestamp = -SystemClock.elapsedRealtime();
                            }

                            @Override
                            public void onRequestProgress(Request request, int offset, int total) {
                            }

                            @Override
                            public void onRequestFailed(Request request, Response response) {
                                handleFailed((HttpRequest) request, (HttpResponse) response);
                            }

                            @Override
                            public void onRequestFinish(Request request, Response response) {
                                handleFinish((HttpRequest) request, (HttpResponse) response);
                            }

                            void handleFinish(HttpRequest request, HttpResponse response) {
                                // Any 2xx status counts as success; the body is stored again with
                                // a fresh timestamp, which extends the expiry time.
                                if (response.statusCode() / 100 == 2) {
                                    HttpResponseImpl resp;
                                    // When the server reports Cache-Hit true, the cached body is
                                    // reused instead of the network body.
                                    if ("true".equals(findHeaderValue(response.headers(), "Cache-Hit", "false"))) {
                                        resp = new HttpResponseImpl(response.statusCode(), cached.result(), response.headers(), null);
                                    } else {
                                        byte[] buf = (byte[]) response.result();
                                        resp = new HttpResponseImpl(response.statusCode(), buf, response.headers(), null);
                                    }
                                    store(pending.request, resp, System.currentTimeMillis());
                                    pending.response = resp;
                                    mainHandler.sendMessage(mainHandler.obtainMessage(0, pending));
                                } else {
                                    handleFailed(request, response);
                                }
                            }

                            void handleFailed(HttpRequest request, HttpResponse response) {
                                // The failure response has a null result, so the main handler
                                // routes it to onRequestFailed with the network error.
                                pending.response = new CachedResponse(0, null, null, response.error());
                                mainHandler.sendMessage(mainHandler.obtainMessage(0, pending));
                            }
                        });

            } else {
                pending.response = cached;
                mainHandler.sendMessage(mainHandler.obtainMessage(0, pending));
            }
        }
    };

    public HttpCacheService(HttpService httpService, CacheStore cacheStorage) {
        this.cacheStorage = cacheStorage;
        this.httpService = httpService;
        // The counter is seeded from the store once; afterwards it is only adjusted locally or
        // resynced after eviction.
        cacheCount.set(cacheStorage.count());
    }

    private HttpService getHttpService() {
        return httpService;
    }

    public long getCacheTimestamp(String key) {
        return cacheStorage.entrySize(key);
    }

    @Override
    public void remove(Request request) {
        removeByKey(keyOf(request));
    }

    public void removeByKey(String key) {
        // The counter is decremented only when the store reports that an entry was actually
        // removed.
        if (cacheStorage.removeEntry(key)) {
            cacheCount.decrementAndGet();
        }
    }

    public boolean putEntry(String key, HttpResponse response, long timestamp) {
        byte[] body = (byte[]) response.result();
        boolean succeed = false;
        // Expiry is the Cache-Policy header in seconds plus the timestamp; with Cache-Policy 300
        // and timestamp T it becomes T + 300000 ms. A missing header gives 0, meaning already
        // expired at T. A non-numeric value makes Long.valueOf throw NumberFormatException.
        succeed = cacheStorage.put(key, body,
                Long.valueOf(findHeaderValue(response.headers(), "Cache-Policy", "0")) * 1000 + timestamp,
                headersToJson(response.headers()));
        if (succeed) {
            cacheCount.incrementAndGet();
        }
        return succeed;
    }

    public int getCount() {
        return cacheCount.get();
    }

    @Override
    public boolean store(Request request, HttpResponse response, long timestamp) {
        return storeEntry(keyOf(request), response, timestamp);
    }

    public boolean storeEntry(String key, HttpResponse response, long timestamp) {
        boolean succeed = false;
        // Only byte[] bodies are cached; any other result type returns false without touching the
        // store.
        if (response.result() instanceof byte[]) {
            long lastModified = getCacheTimestamp(key);
            // A negative value from the store takes the put path, which increments cacheCount.
            // Otherwise insert is used, success means a positive return, and the counter is left
            // unchanged.
            if (lastModified < 0) {
                succeed = putEntry(key, response, timestamp);
            } else {
                byte[] body = (byte[]) response.result();
                succeed = cacheStorage.insert(key, body,
                        Long.valueOf(findHeaderValue(response.headers(), "Cache-Policy", "0")) * 1000 + timestamp,
                        headersToJson(response.headers())) > 0;
            }
        }
        return succeed;
    }

    @Override
    public boolean isFresh(Request request, long expiredDuration) {
        return isValid(keyOf(request), expiredDuration);
    }

    public boolean isValid(String newKey, long expiredDuration) {
        return cacheStorage.isEntryValid(newKey, expiredDuration);
    }

    @Override
    public void clear() {
        cacheStorage.clear();
        cacheCount.set(0);
    }

    public synchronized void reset() {
    }

    public synchronized int evictEntries(int max) {
        // Nothing is evicted unless the store holds more than max entries. For example, with 120
        // entries and max 100, the id at position 100 is passed to evictBytes.
        if (getCount() - max <= 0) {
            return 0;
        }
        long low = cacheStorage.keyIdAt(max);
        if (low <= 0) {
            return 0;
        } else {
            return evictBytes(low);
        }
    }

    public synchronized int evictBytes(long count) {
        int evicted = cacheStorage.evictBytes(count);
        // The counter is resynced from the store because the number of entries removed is not
        // derived from the return value.
        cacheCount.set(cacheStorage.count());
        return evicted;
    }

    public CachedResponse lookupResponse(HttpRequest request) {
        CacheRecord record = cacheStorage.getRecord(keyOf(request));
        if (record == null) {
            // A miss is represented by a null body with an error string rather than by null, so
            // callers always get a response object.
            return new CachedResponse(0, null, null, "error.");
        } else {
            return new CachedResponse(record.timestamp, record.body, record.contentType, null);
        }
    }

    public void enqueue(HttpRequest request, Callback<HttpRequest, HttpResponse> callback) {
        PendingRequest pending = new PendingRequest(request, callback);
        // Requests are keyed by map equality; a second enqueue of an equal request is logged and
        // dropped, and its callback is never called.
        if (pendingRequests.putIfAbsent(request, pending) == null) {
            if (callback instanceof FullRequestHandler) {
                ((FullRequestHandler) callback).onRequestStart(request);
            }
            workHandler.sendMessage(workHandler.obtainMessage(0, pending));
        } else {
            DebugLogger.e(LOG_TAG, "cannot exec duplicate request (same instance)");
        }
    }

    public void cancelRequest(HttpRequest request, Callback<HttpRequest, HttpResponse> callback, boolean abort) {
        PendingRequest containing = pendingRequests.get(request);
        // Only the callback that enqueued the request can cancel it; the two-argument remove
        // leaves a replaced entry untouched.
        if (containing != null && containing.callback == callback) {
            pendingRequests.remove(request, containing);
        }
    }

    public int getPendingCount() {
        return pendingRequests.size();
    }

    private String findHeaderValue(List<NameValuePair> headers, String headerName, String def) {
        String def2 = def;
        if (headers == null || headerName == null) {
            return def2;
        } else {
            for (NameValuePair h : headers) {
                // Names match case-insensitively and the first match wins; def is returned when
                // headers or the name is null or nothing matches.
                if (headerName.equalsIgnoreCase(h.getName())) {
                    def2 = h.getValue();
                    break;
                }
            }
            return def2;
        }
    }

    private String headersToJson(List<NameValuePair> headers) {
        if (headers == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            for (NameValuePair header : headers) {
                // Names are lower-cased, so headers differing only in case collapse, and the later
                // value replaces the earlier one.
                json.put(header.getName().toLowerCase(), header.getValue());
            }
        } catch (JSONException e2) {
        }
        // A JSONException stops the loop, and the headers added so far are still returned.
        return json.toString();
    }

    private String keyOf(Request request) {
        String key = null;
        if (request instanceof MapiRequest) {
            key = ((MapiRequest) request).cacheKey();
        }
        // An empty or missing MapiRequest cache key falls back to the URL, so plain requests are
        // cached by URL.
        if (TextUtils.isEmpty(key)) {
            key = request.url();
        }
        return key;
    }

    @Override
    public void abort(HttpRequest request, Callback handler, boolean abort) {
        cancelRequest(request, handler, abort);
    }

    @Override
    public void exec(HttpRequest request, Callback handler) {
        enqueue(request, handler);
    }

    @Override
    public HttpResponse execSync(HttpRequest request) {
        // Reads only the cache, without network revalidation; a miss yields a response with a null
        // result.
        return lookupResponse(request);
    }

    private static class PendingRequest {
        public HttpRequest request;
        public Callback<HttpRequest, HttpResponse> callback;
        public HttpResponse response;
        public long timestamp;
        public int retries;

        public PendingRequest(HttpRequest request, Callback<HttpRequest, HttpResponse> callback) {
            this.request = request;
            this.callback = callback;
        }
    }
}
