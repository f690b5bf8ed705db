/*
 * Checks NormalCacheService by storing a 200 response with a chosen timestamp and then running the
 * request through exec, which answers through a callback. The exec helper turns that callback into
 * an Answer and pumps the main looper until one side fires, so each assertion sees a settled
 * result. Freshness is driven only by the timestamp passed to store, so no clock is faked. The
 * cache type on the RequestHooks decides which entry a lookup finds and how old it may be.
 */
package com.dianping.dataservice.mapi.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dianping.dataservice.Callback;
import com.dianping.dataservice.http.HttpRequest;
import com.dianping.dataservice.http.HttpResponse;
import com.dianping.dataservice.http.impl.HttpResponseImpl;
import com.dianping.dataservice.mapi.CacheType;
import com.dianping.dataservice.mapi.RequestHooks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

/**
 * The mapi cache's rules: each cache type keeps its own store, and a stored answer counts only
 * while it is fresh for the request's type (NORMAL: five minutes).
 */
@RunWith(RobolectricTestRunner.class)
public class NormalCacheServiceTest {

    private static final String URL = "http://mapi.example/shop.bin?id=7";
    /**
     * Body bytes that a hit must return unchanged; compared by content with assertArrayEquals.
     */
    private final byte[] body = "{\"shop\":7}".getBytes(StandardCharsets.UTF_8);

    @Test
    public void storedAnswerIsServedWhileFreshAndPerCacheType() throws Exception {
        NormalCacheService cache = new NormalCacheService(RuntimeEnvironment.getApplication(), null);
        RequestHooks normal = RequestHooks.create(URL, CacheType.NORMAL, null);
        // store answers true once the entry is written; stamped with the current time, it is well
        // inside the NORMAL window.
        assertTrue(cache.store(normal, new HttpResponseImpl(200, body, null, null), System.currentTimeMillis()));

        Answer fresh = exec(cache, normal);
        assertTrue(fresh.finished);
        assertArrayEquals(body, (byte[]) fresh.response.result());

        // The critical store is another table: nothing is there for the same URL.
        Answer critical = exec(cache, RequestHooks.create(URL, CacheType.CRITICAL, null));
        // A miss comes through onRequestFailed, so finished is FALSE rather than null; comparing
        // with Boolean.FALSE also proves a callback ran at all.
        assertEquals(Boolean.FALSE, critical.finished);
        assertNull(critical.response.result());

        // Stored six minutes ago: too old for NORMAL, still good for HOURLY.
        cache.store(normal, new HttpResponseImpl(200, body, null, null), System.currentTimeMillis() - 6 * 60 * 1000L);
        // Storing again under the same request replaces the entry's time: 6 * 60 * 1000 = 360000
        // ms is past NORMAL's five minutes, so the earlier hit becomes a miss.
        assertEquals(Boolean.FALSE, exec(cache, normal).finished);
        // An HOURLY lookup of the same URL finds the entry stored under NORMAL and, with its
        // longer limit, still accepts the 360000 ms old answer.
        assertTrue(exec(cache, RequestHooks.create(URL, CacheType.HOURLY, null)).finished);

        cache.remove(normal);
        // After remove, exec still returns a response, but its result is null.
        assertNull(exec(cache, normal).response.result());
    }

    @Test
    public void answersAreStoredAgainAfterTheCacheIsCleared() throws Exception {
        NormalCacheService cache = new NormalCacheService(RuntimeEnvironment.getApplication(), null);
        RequestHooks normal = RequestHooks.create(URL, CacheType.NORMAL, null);
        assertTrue(cache.store(normal, new HttpResponseImpl(200, body, null, null), System.currentTimeMillis()));

        // clear empties the cache without disabling it: the store after it succeeds and the next
        // lookup returns the body again.
        cache.clear();
        assertNull(exec(cache, normal).response.result());
        assertTrue(cache.store(normal, new HttpResponseImpl(200, body, null, null), System.currentTimeMillis()));
        assertArrayEquals(body, (byte[]) exec(cache, normal).response.result());
    }

    /**
     * Runs one lookup and waits up to 30 s for its callback; the deadline stops a callback that
     * never fires from hanging the test, and the caller's assertion then fails on the unset
     * Answer.
     */
    private static Answer exec(NormalCacheService cache, RequestHooks request) throws Exception {
        final Answer answer = new Answer();
        cache.exec(request, new Callback<HttpRequest, HttpResponse>() {
            @Override
            public void onRequestFinish(HttpRequest req, HttpResponse response) {
                answer.response = response;
                answer.finished = true;
            }

            @Override
            public void onRequestFailed(HttpRequest req, HttpResponse response) {
                answer.response = response;
                answer.finished = false;
            }
        });
        long deadline = System.currentTimeMillis() + 30000;
        while (answer.finished == null && System.currentTimeMillis() < deadline) {
            // The callback may be posted to the main looper, which Robolectric only runs when
            // idled, so each round idles it before sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return answer;
    }

    private static class Answer {
        /**
         * Null until a callback runs, then TRUE for finish and FALSE for failure, keeping the
         * three states apart.
         */
        Boolean finished;
        HttpResponse response;
    }
}
