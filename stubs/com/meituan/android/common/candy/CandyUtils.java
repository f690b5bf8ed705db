package com.meituan.android.common.candy;

import android.content.Context;

import java.net.URI;
import java.util.Map;

/**
 * Stand-in for the maker's Candy request-signing SDK. Signing needs the maker's keys, which are not
 * here, so a request's URI goes out as it came in and no signature headers are added.
 */
public final class CandyUtils {
    private CandyUtils() {
    }

    public static URI candyProcessorGet(Context context, URI uri, String userAgent, String contentType,
            Map<String, String> extraHeaders) {
        return uri;
    }

    public static URI candyProcessorPost(Context context, URI uri, byte[] body, String userAgent, String contentType,
            Map<String, String> extraHeaders, Map<String, String> headers) {
        return uri;
    }

    public static URI candyProcessorOther(Context context, URI uri, byte[] body, String userAgent, String contentType,
            Map<String, String> extraHeaders, String method, Map<String, String> headers) {
        return uri;
    }
}
