package com.dianping.dataservice.mapi.impl;

import android.content.Context;

import com.dianping.dataservice.Callback;
import com.dianping.dataservice.http.HttpRequest;
import com.dianping.dataservice.http.HttpResponse;
import com.dianping.dataservice.http.HttpService;
import com.dianping.dataservice.http.impl.HttpDataService;
import com.dianping.dataservice.mapi.CacheableMapiRequest;
import com.dianping.dataservice.mapi.MApiService;
import com.dianping.dataservice.mapi.MapiResponse;

/**
 * The mapi service that {@link DelegatingMApiService} uses when no other is installed: each
 * request goes over HTTP, a 2xx answer finishes with its parsed body, anything else fails.
 */
public class FallbackMApiService implements MApiService {

    private final HttpService httpService;

    public FallbackMApiService(Context context) {
        this(new HttpDataService(context));
    }

    public FallbackMApiService(HttpService httpService) {
        this.httpService = httpService;
    }

    @Override
    public void exec(final CacheableMapiRequest request, final Callback<CacheableMapiRequest, MapiResponse> callback) {
        httpService.exec(request, new Callback<HttpRequest, HttpResponse>() {
            @Override
            public void onRequestFinish(HttpRequest req, HttpResponse response) {
                deliver(request, toMapiResponse(response), callback);
            }

            @Override
            public void onRequestFailed(HttpRequest req, HttpResponse response) {
                deliver(request, toMapiResponse(response), callback);
            }
        });
    }

    @Override
    public MapiResponse execSync(CacheableMapiRequest request) {
        return toMapiResponse(httpService.execSync(request));
    }

    @Override
    public void abort(CacheableMapiRequest request, Callback<CacheableMapiRequest, MapiResponse> callback,
            boolean mayInterruptIfRunning) {
        httpService.abort(request, null, mayInterruptIfRunning);
    }

    private static void deliver(CacheableMapiRequest request, MapiResponse response,
            Callback<CacheableMapiRequest, MapiResponse> callback) {
        if (callback == null) {
            return;
        }
        if (response.result() != null && response.error() == null) {
            callback.onRequestFinish(request, response);
        } else {
            callback.onRequestFailed(request, response);
        }
    }

    static MapiResponse toMapiResponse(HttpResponse response) {
        int status = response.statusCode();
        byte[] raw = response.result() instanceof byte[] ? (byte[]) response.result() : null;
        Object error = response.error();
        if (error == null && status / 100 != 2) {
            error = "http status " + status;
        }
        Object result = error == null ? MapiResultParser.parse(raw) : null;
        return new BasicMapiResponse(status, result, response.headers(), raw, error);
    }
}
