package com.dianping.apimodel;

import android.net.Uri;
import android.text.TextUtils;

import com.dianping.nvnetwork.NetworkResponse;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.RxInterceptor;

import rx.Observable;

/**
 * The hooks that an API model adds to its requests: the request adapter, the sign-in check and
 * the endpoint that the model names.
 */
public class ConfigApplier {

    /** The request adapter: with no adapter installed the request goes as it is. */
    public static Request applyAdapter(Request request) {
        return request;
    }

    /** Passes the request on; the signed-in user's headers are added by the network layer. */
    public static RxInterceptor authInterceptor() {
        return new RxInterceptor() {
            @Override
            public Observable<NetworkResponse> intercept(Chain chain) {
                return chain.proceed(chain.request());
            }
        };
    }

    /**
     * Sends the request to the model's endpoint: {@code url} replaces the scheme and host,
     * {@code path} the path, and {@code pathSegments} are appended to the path. The query stays.
     */
    public static RxInterceptor endpointInterceptor(final String url, final String path, final String[] pathSegments) {
        return new RxInterceptor() {
            @Override
            public Observable<NetworkResponse> intercept(Chain chain) {
                Request request = chain.request();
                return chain.proceed(request.newBuilder().url(endpoint(request.url(), url, path, pathSegments)).build());
            }
        };
    }

    static String endpoint(String requestUrl, String url, String path, String[] pathSegments) {
        Uri original = Uri.parse(requestUrl);
        Uri.Builder builder = original.buildUpon();
        if (!TextUtils.isEmpty(url)) {
            Uri base = Uri.parse(url);
            builder.scheme(base.getScheme()).encodedAuthority(base.getEncodedAuthority());
        }
        if (!TextUtils.isEmpty(path)) {
            builder.path(path);
        }
        if (pathSegments != null) {
            for (String segment : pathSegments) {
                builder.appendPath(segment);
            }
        }
        return builder.build().toString();
    }
}
