/*
 * Adapts the HttpService interface onto an NVDefaultNetworkService. Each HttpRequest is rebuilt as
 * a network Request, and each NetworkResponse is converted back into an HttpResponse. Asynchronous
 * calls are kept in a map from the caller's request to a RequestCallback, which relays network
 * events to the caller's listener and drops the entry when the call finishes or fails. abort uses
 * that entry to cancel the matching network request.
 */
package com.dianping.dataservice.http.impl;

import android.content.Context;

import com.dianping.apache.http.NameValuePair;
import com.dianping.apache.http.message.BasicNameValuePair;
import com.dianping.dataservice.Callback;
import com.dianping.dataservice.RequestListener;
import com.dianping.dataservice.http.HttpRequest;
import com.dianping.dataservice.http.HttpRequestImpl;
import com.dianping.dataservice.http.HttpResponse;
import com.dianping.dataservice.http.HttpService;
import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.RequestHandler;
import com.dianping.nvnetwork.cache.CacheType;
import com.dianping.nvnetwork.NetworkResponse;
import com.dianping.util.DebugLogger;
import com.meituan.metrics.traffic.reflection.NVNetworkReflection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HttpDataService implements HttpService {
    private static final String TAG = "http";
    private NVDefaultNetworkService networkService;
    /**
     * Calls started by exec that have not yet finished, failed or been aborted, keyed by the
     * caller's request so abort can find the network Request built for it.
     */
    private ConcurrentHashMap<HttpRequest, HttpDataService.RequestCallback> pendingCalls;

    public HttpDataService(Context context) {
        pendingCalls = new ConcurrentHashMap();
        NVDefaultNetworkService.Builder builder = new NVDefaultNetworkService.Builder(context);
        // lets the metrics module hook the builder before the service is built
        NVNetworkReflection.install(builder);
        networkService = builder.enable(true).build();
    }

    @Override
    public void exec(HttpRequest request, Callback<HttpRequest, HttpResponse> listener) {
        // A request already in the map is rejected with only a log entry, and its listener gets no
        // callback. A request can run again only once its earlier call has ended or been aborted.
        if (!pendingCalls.containsKey(request)) {
            Request netwqRequest = buildRequest(request);
            HttpDataService.RequestCallback callback = new HttpDataService.RequestCallback(request, netwqRequest, listener);
            networkService.exec(netwqRequest, callback);
            pendingCalls.put(request, callback);
        } else {
            DebugLogger.e(TAG, "cannot exec duplicate request (same instance)");
        }

    }

    @Override
    public HttpResponse execSync(HttpRequest request) {
        HttpResponse result = null;

        // Any exception from building or running the request becomes a response with code -100
        // that carries the exception as its error, so this method returns instead of throwing.
        try {
            NetworkResponse response = networkService.execSync(buildRequest(request));
            result = toHttpResponse(response);
        } catch (Exception e) {
            e.printStackTrace();
            result = new HttpResponseImpl(-100, null, null, e);
        }

        return result;
    }

    @Override
    public void abort(HttpRequest request, Callback<HttpRequest, HttpResponse> callback, boolean interrupt) {
        // Only a call that is still pending is cancelled; an unknown or already completed request
        // does nothing.
        HttpDataService.RequestCallback remove = pendingCalls.remove(request);
        if (remove != null) {
            networkService.abort(remove.networkRequest);
        }

    }

    private Request buildRequest(HttpRequest request) {
        // Headers are flattened into a map by name, so when two headers share a name, the later
        // one in the list wins.
        HashMap warpHeader = new HashMap();
        if (request.headers() != null) {
            Iterator iterator = request.headers().iterator();

            while (iterator.hasNext()) {
                NameValuePair header = (NameValuePair) iterator.next();
                warpHeader.put(header.getName(), header.getValue());
            }
        }

        // Only HttpRequestImpl carries this setting; any other HttpRequest passes false.
        boolean disableStatistics = false;
        if (request instanceof HttpRequestImpl) {
            disableStatistics = ((HttpRequestImpl) request).disableStatistics();
        }

        // Caching is always disabled here, and the cast narrows the long timeout to an int.
        return new Request.Builder().url(request.url()).method(request.method()).input(request.input()).defaultCacheType(CacheType.DISABLED).timeout((int) request.timeout()).disableStatistics(disableStatistics).headers(warpHeader).build();
    }

    private HttpResponse toHttpResponse(NetworkResponse response) {
        // A null header map gives an empty list, so the converted response never has null headers.
        List<NameValuePair> headers = new ArrayList();
        if (response.headers() != null) {
            Iterator iterator = response.headers().entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry header = (Map.Entry) iterator.next();
                headers.add(new BasicNameValuePair((String) header.getKey(), (String) header.getValue()));
            }
        }

        HttpResponse result = new HttpResponseImpl(response.statusCode(), response.result(), headers, response.error());

        return result;
    }

    private class RequestCallback implements RequestHandler {
        public Request networkRequest;
        public HttpRequest httpRequest;
        public Callback<HttpRequest, HttpResponse> listener;

        public RequestCallback(HttpRequest request, Request networkRequest, Callback<HttpRequest, HttpResponse> listener) {
            this.httpRequest = request;
            this.networkRequest = networkRequest;
            this.listener = listener;
        }

        @Override
        public void onRequestStart(Request request) {
            // Start and progress events reach only listeners that also implement RequestListener;
            // a plain Callback sees only finish or failure.
            if (listener instanceof RequestListener) {
                ((RequestListener) listener).onRequestStart(httpRequest);
            }
        }

        @Override
        public void onRequestProgress(Request request, int phase, int progress) {
            if (listener instanceof RequestListener) {
                ((RequestListener) listener).onRequestProgress(httpRequest, phase, progress);
            }
        }

        @Override
        public void onRequestFailed(Request request, NetworkResponse response2) {
            listener.onRequestFailed(httpRequest, HttpDataService.this.toHttpResponse(response2));
            // The entry is removed only after the listener returns, so the request still counts as
            // pending while the listener runs.
            pendingCalls.remove(httpRequest);
        }

        @Override
        public void onRequestFinish(Request request, NetworkResponse response) {
            listener.onRequestFinish(httpRequest, HttpDataService.this.toHttpResponse(response));
            pendingCalls.remove(httpRequest);
        }
    }

}
