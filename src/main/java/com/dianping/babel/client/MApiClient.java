/*
 * Runs mapi requests as RxJava observables that combine a local response cache with network calls,
 * behind the RequestClient interface. sendRequest and executeSync both go through buildObservable,
 * which turns the request into a BabelRequest and, based on its cache type, reads the cache first
 * or calls the network first. createObservable wraps mapiService.exec. On success it posts the
 * response to a background handler that writes it to the cache, then emits it. On failure it emits
 * a MapiException carrying the service's response. The cache, the handler and pendingRequests are
 * shared by every request sent through one instance.
 */
package com.dianping.babel.client;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dianping.CacheableRequest;
import com.dianping.apache.http.NameValuePair;
import com.dianping.apache.http.message.BasicNameValuePair;
import com.dianping.babel.BabelRequest;
import com.dianping.babel.BabelResponse;
import com.dianping.babel.cache.CacheType;
import com.dianping.babel.cache.ResponseCache;
import com.dianping.dataservice.Callback;
import com.dianping.dataservice.Request;
import com.dianping.dataservice.Response;
import com.dianping.dataservice.http.HttpRequest;
import com.dianping.dataservice.mapi.CacheableMapiRequest;
import com.dianping.dataservice.mapi.MApiService;
import com.dianping.dataservice.mapi.MapiResponse;
import com.dianping.dataservice.mapi.impl.BasicMapiResponse;
import com.dianping.dataservice.mapi.impl.MapiResultParser;
import com.dianping.util.BackgroundLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MApiClient implements RequestClient {

    private MApiService mapiService;

    private ResponseCache cache;

    /**
     * sendRequest checks this map and does not send a request that is already a key in it.
     */
    private ConcurrentHashMap<HttpRequest, Callback> pendingRequests = new ConcurrentHashMap<>();

    // Stores successful network responses in the cache on a background looper.
    private Handler handler = new Handler(BackgroundLooper.getLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.getData() != null) {
                // msg.obj is always a RequestResponse, because createObservable's success path is
                // the only code shown that posts to this handler.
                RequestResponse obj = (RequestResponse) msg.obj;
                cache.put(obj.request, obj.response);
            }
        }
    };

    /**
     * Returned by executeSync when the observable completes without emitting: status -1, no body
     * or headers, error "error".
     */
    public MapiResponse errorResponse = new BasicMapiResponse(-1, null, null, null, "error");

    public MApiClient(MApiService mapiService, Context context) {
        this.mapiService = mapiService;
        this.cache = new ResponseCache(context);
    }

    /**
     * The work is subscribed on the io scheduler and results are delivered on the main thread. If
     * the request is already a key in pendingRequests, nothing is sent and the callback is never
     * called.
     */
    public void sendRequest(final CacheableMapiRequest request, final Callback<CacheableMapiRequest, MapiResponse> callback) {
        if (!pendingRequests.containsKey(request)) {
            buildObservable(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<MapiResponse>() {
                @Override
                public void call(MapiResponse response) {
                    callback.onRequestFinish(request, response);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable e) {
                    // A MapiException passes on the service's own failure response. Any other
                    // throwable is wrapped in a new response with status -1 that carries the
                    // throwable as its error.
                    MapiResponse response = e instanceof MApiClient.MapiException ? ((MapiException) e).resp : new BasicMapiResponse(-1, null, null, null, e);
                    callback.onRequestFailed(request, response);
                }
            });
        }
    }

    public void sendRequestCached(CacheableMapiRequest request, Callback<CacheableMapiRequest, MapiResponse> callback, boolean cache) {
    }

    private Observable<MapiResponse> buildObservable(final CacheableMapiRequest request) {
        BabelRequest babelRequest;
        // A CacheableMapiRequest that is also a CacheableRequest takes its cache type from
        // requestCacheType(). Otherwise the type comes from cacheType().
        if (request instanceof CacheableRequest) {
            babelRequest = toBabelRequest((CacheableRequest) request);
        } else {
            babelRequest = buildBabelRequest(request);
        }
        // Only these four types read the cache before the network. DISABLED, CRITICAL and any
        // unmatched type go network-first.
        if (babelRequest.cacheType() == CacheType.NORMAL || babelRequest.cacheType() == CacheType.HOURLY || babelRequest.cacheType() == CacheType.DAILY || babelRequest.cacheType() == CacheType.SERVICE) {
            final BabelRequest babelRequestFinal = babelRequest;
            // Cache first; goes to the network when the cached entry is not valid.
            return Observable.defer(new Func0<Observable<MapiResponse>>() {
                @Override
                public Observable<MapiResponse> call() {
                    return cache.get(babelRequestFinal).flatMap(new Func1<BabelResponse, Observable<MapiResponse>>() {
                        @Override
                        public Observable<MapiResponse> call(BabelResponse response) {
                            if (response.isValid()) {
                                return Observable.just(toMapiResponse(response));
                            } else {
                                return createObservable(request);
                            }
                        }
                    });
                }
            });
        } else {
            final BabelRequest cacheRequest = babelRequest;
            // Network first; CRITICAL requests fall back to the cache when the request fails.
            return createObservable(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends MapiResponse>>() {
                @Override
                public Observable<? extends MapiResponse> call(final Throwable e) {
                    // Only a MapiException, meaning the service reported a failure, triggers the
                    // cache fallback. Any other throwable is passed through unchanged.
                    if (e instanceof MapiException && request.cacheType() == com.dianping.dataservice.mapi.CacheType.CRITICAL) {
                        return cache.get(cacheRequest).flatMap(new Func1<BabelResponse, Observable<MapiResponse>>() {
                            @Override
                            public Observable<MapiResponse> call(BabelResponse response) {
                                if (response.isValid()) {
                                    return Observable.just(toMapiResponse(response));
                                } else {
                                    // When the cached entry is not valid, the original network
                                    // error is re-emitted. The caller sees the network failure,
                                    // not a cache miss.
                                    return Observable.error(e);
                                }
                            }
                        });
                    }
                    return Observable.error(e);
                }
            });
        }
    }

    /**
     * Observable.create runs mapiService.exec once per subscription, so subscribing twice sends
     * the request twice.
     */
    public Observable<MapiResponse> createObservable(final CacheableMapiRequest request) {
        return Observable.create(new Observable.OnSubscribe<MapiResponse>() {
            @Override
            public void call(final Subscriber<? super MapiResponse> subscriber) {
                mapiService.exec(request, new Callback() {
                    @Override
                    public void onRequestFailed(Request req, Response resp) {
                        onFailure((CacheableMapiRequest) req, (MapiResponse) resp);
                    }

                    @Override
                    public void onRequestFinish(Request req, Response resp) {
                        onSuccess((CacheableMapiRequest) req, (MapiResponse) resp);
                    }

                    public void onSuccess(CacheableMapiRequest request, MapiResponse response) {
                        // The cache write is queued on the background looper before emitting.
                        // Storing never runs on the callback thread. The cache key comes from
                        // buildBabelRequest, so it uses cacheType() even when the lookup used
                        // requestCacheType().
                        handler.sendMessage(handler.obtainMessage(0, new RequestResponse(buildBabelRequest(request), toBabelResponse(response))));
                        subscriber.onNext(response);
                        subscriber.onCompleted();
                    }

                    public void onFailure(CacheableMapiRequest request, MapiResponse response) {
                        // Wrapping the response lets buildObservable and sendRequest tell service
                        // failures apart from other errors and recover the failed MapiResponse.
                        subscriber.onError(new MapiException(response));
                    }
                });
            }
        });
    }

    /**
     * Blocks the calling thread until the first response. Errors become status -1 responses
     * instead of exceptions.
     */
    public MapiResponse executeSync(CacheableMapiRequest request) {
        return buildObservable(request).onErrorReturn(new Func1<Throwable, MapiResponse>() {
            @Override
            public MapiResponse call(Throwable e) {
                return new BasicMapiResponse(-1, null, null, null, e);
            }
        }).toBlocking().firstOrDefault(errorResponse);
    }

    /**
     * Inner class that carries the service's failure response through Rx error channels as resp.
     */
    class MapiException extends Exception {
        public MapiResponse resp;

        public MapiException(MapiResponse resp) {
            this.resp = resp;
        }
    }

    /**
     * Turns the header map into a list of name/value pairs. The body is parsed with
     * MapiResultParser only when data() is non-null, otherwise it stays null.
     */
    private MapiResponse toMapiResponse(BabelResponse response) {
        List<NameValuePair> list = new ArrayList<>();
        if (response.headers() != null) {
            for (Map.Entry<String, String> entry : response.headers().entrySet()) {
                list.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
        }
        Object body = null;
        if (response.data() != null) {
            body = MapiResultParser.parse(response.data());
        }
        return new BasicMapiResponse(response.statusCode(), body, list, response.rawData(), response.error(), response.isCache(), response.lastModified());
    }

    /**
     * Duplicate header names collapse to the last value, so [("A","1"),("A","2")] becomes
     * {"A":"2"}. rawData() is passed both as the data and as the raw-data argument.
     */
    private BabelResponse toBabelResponse(MapiResponse response) {
        HashMap<String, String> map = new HashMap<>();
        if (response.headers() != null) {
            for (NameValuePair nameValuePair : response.headers()) {
                map.put(nameValuePair.getName(), nameValuePair.getValue());
            }
        }
        return new BabelResponse(response.statusCode(), response.rawData(), map, response.rawData(), response.error(), response.isCache(), response.lastModified());
    }

    /**
     * Flattens headers the same way as buildBabelRequest. The only difference is that the cache
     * type comes from requestCacheType().
     */
    private BabelRequest toBabelRequest(CacheableRequest request) {
        HashMap<String, String> map = new HashMap<>();
        if (request.headers() != null) {
            for (NameValuePair nameValuePair : request.headers()) {
                map.put(nameValuePair.getName(), nameValuePair.getValue());
            }
        }
        return new BabelRequest(request.url(), request.method(), map, request.timeout(), request.input(), toBabelCacheType(request.requestCacheType()));
    }

    private BabelRequest buildBabelRequest(CacheableMapiRequest request) {
        HashMap<String, String> map = new HashMap<>();
        if (request.headers() != null) {
            for (NameValuePair nameValuePair : request.headers()) {
                map.put(nameValuePair.getName(), nameValuePair.getValue());
            }
        }
        return new BabelRequest(request.url(), request.method(), map, request.timeout(), request.input(), toBabelCacheType(request.cacheType()));
    }

    /**
     * Maps each mapi cache type to the babel type of the same name. Null or any unmatched value
     * falls back to DISABLED.
     */
    private CacheType toBabelCacheType(com.dianping.dataservice.mapi.CacheType type) {
        if (type == com.dianping.dataservice.mapi.CacheType.DISABLED) {
            return CacheType.DISABLED;
        } else if (type == com.dianping.dataservice.mapi.CacheType.NORMAL) {
            return CacheType.NORMAL;
        } else if (type == com.dianping.dataservice.mapi.CacheType.HOURLY) {
            return CacheType.HOURLY;
        } else if (type == com.dianping.dataservice.mapi.CacheType.DAILY) {
            return CacheType.DAILY;
        } else if (type == com.dianping.dataservice.mapi.CacheType.CRITICAL) {
            return CacheType.CRITICAL;
        } else if (type == com.dianping.dataservice.mapi.CacheType.SERVICE) {
            return CacheType.SERVICE;
        }
        return CacheType.DISABLED;
    }

    /**
     * Request failures come back as status -1 responses, not as exceptions.
     */
    @Override
    public Response execute(Request request) {
        // Any Request that is not a CacheableMapiRequest fails here with ClassCastException.
        return executeSync((CacheableMapiRequest) request);
    }

    @Override
    public void enqueue(Request request, Callback callback) {
        // Same cast as execute. The raw Callback is passed unchecked to sendRequest.
        sendRequest((CacheableMapiRequest) request, callback);
    }

    @Override
    public void enqueueCached(Request request, Callback callback, boolean cache) {
        sendRequestCached((CacheableMapiRequest) request, callback, cache);
    }

    /**
     * Pairs the cache key with its response so that both travel in a single handler message.
     */
    private static class RequestResponse {
        public BabelRequest request;
        public BabelResponse response;
        public RequestResponse(BabelRequest request, BabelResponse response) {
            this.request = request;
            this.response = response;
        }
    }
}
