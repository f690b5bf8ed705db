package com.dianping.babel.cache;

import android.content.Context;

import com.dianping.babel.BabelRequest;
import com.dianping.babel.BabelResponse;

import java.util.Calendar;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;

/**
 * Stand-in for the Babel SDK's response cache, kept in memory by method and URL. A read answers
 * the stored response, marked as from the cache with its store time, when it is still fresh for
 * the reading request's cache type; else an empty, invalid response.
 */
public class ResponseCache {

    private static final long FIVE_MINUTES = 5 * 60 * 1000L;
    private static final long ONE_HOUR = 60 * 60 * 1000L;

    private final ConcurrentHashMap<String, BabelResponse> entries = new ConcurrentHashMap<String, BabelResponse>();

    public ResponseCache(Context context) {
    }

    public void put(BabelRequest request, BabelResponse response) {
        if (response == null || !response.isValid()) {
            return;
        }
        entries.put(keyOf(request), new BabelResponse(response.statusCode(), response.data(), response.headers(),
                response.rawData(), null, true, System.currentTimeMillis()));
    }

    public Observable<BabelResponse> get(BabelRequest request) {
        BabelResponse stored = entries.get(keyOf(request));
        if (stored == null || !isFresh(request.cacheType(), stored.lastModified(), System.currentTimeMillis())) {
            return Observable.just(new BabelResponse(0, null, null, null, "no cache", true, 0));
        }
        return Observable.just(stored);
    }

    static boolean isFresh(CacheType type, long storedAt, long now) {
        long age = now - storedAt;
        if (type == null || type == CacheType.DISABLED || age < 0) {
            return false;
        }
        switch (type) {
            case NORMAL:
                return age <= FIVE_MINUTES;
            case HOURLY:
                return age <= ONE_HOUR;
            case DAILY:
                Calendar day = Calendar.getInstance();
                day.setTimeInMillis(now);
                day.set(Calendar.HOUR_OF_DAY, 0);
                day.set(Calendar.MINUTE, 0);
                day.set(Calendar.SECOND, 0);
                day.set(Calendar.MILLISECOND, 0);
                return storedAt >= day.getTimeInMillis();
            default:
                return true;
        }
    }

    private static String keyOf(BabelRequest request) {
        return request.method() + " " + request.url();
    }
}
