/*
 * Sends requests from a small cached API model to a local test server through the client that
 * MApiClientManager holds, pumping the main looper until a callback answers. submit goes through
 * the model's own submit, while send hands the model's built request straight to the client. The
 * tests expect a normal cached type to be answered once by the server and then from the cache. A
 * critical type asks the server every time and falls back to the cache only once the server is
 * stopped, and a disabled type then fails.
 */
package com.dianping.babel.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dianping.apimodel.CachedMapiModel;
import com.dianping.dataservice.Callback;
import com.dianping.dataservice.mapi.CacheType;
import com.dianping.dataservice.mapi.CacheableMapiRequest;
import com.dianping.dataservice.mapi.MapiResponse;
import com.dianping.dataservice.mapi.impl.DelegatingMApiService;
import com.meituan.qcs.standin.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An API model's request as the app sends it: through the mapi client that the client manager
 * makes over the delegating mapi service, to a server on loopback, and back to the callback on
 * the main thread; cached types answered again from the client's cache.
 */
@RunWith(RobolectricTestRunner.class)
public class MApiClientTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.withAllRoutes();
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        // The manager is set up before each test with a delegating mapi service over the
        // application, before any model is sent.
        MApiClientManager.getInstance().init(app, new DelegatingMApiService(app));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void cachedModelIsAnsweredFromTheServerThenFromTheCache() throws Exception {
        String url = server.apiUrl() + "mapi/city?name=beijing";

        Result first = submit(new CityModel(url, CacheType.NORMAL));
        assertTrue(first.finished);
        assertFalse(first.response.isCache());
        assertEquals("beijing", ((JSONObject) first.response.result()).getJSONObject("data").getString("city"));

        // The second identical request is expected to come from the cache, and the server's log
        // shows only one call reached it.
        Result second = submitWhenCached(new CityModel(url, CacheType.NORMAL));
        assertTrue(second.finished);
        assertTrue(second.response.isCache());
        assertEquals("beijing", ((JSONObject) second.response.result()).getJSONObject("data").getString("city"));
        assertEquals(1, server.received("mapi/city").size());
    }

    @Test
    public void criticalRequestFallsBackToTheCacheOnlyWhenTheServerFails() throws Exception {
        String url = server.apiUrl() + "mapi/city?name=shanghai";
        // The model's own request carries its cache type (the one it submits records it apart).
        assertTrue(send(new CityModel(url, CacheType.CRITICAL)).finished);
        // A critical request goes to the server first, even with a cached answer.
        Thread.sleep(200);
        Result again = send(new CityModel(url, CacheType.CRITICAL));
        assertFalse(again.response.isCache());
        assertEquals(2, server.received("mapi/city").size());

        // With the server stopped the same critical request cannot reach it, and the cached
        // shanghai answer is expected instead.
        server.stop();
        Result fallback = send(new CityModel(url, CacheType.CRITICAL));
        assertTrue(fallback.finished);
        assertTrue(fallback.response.isCache());
        assertEquals("shanghai", ((JSONObject) fallback.response.result()).getJSONObject("data").getString("city"));

        // Without the cache the failure reaches the callback with the service's answer.
        Result failed = send(new CityModel(url, CacheType.DISABLED));
        // finished stays false because only onRequestFinish sets it, and -1 is the status code the
        // test expects in the failed answer.
        assertFalse(failed.finished);
        assertEquals(-1, failed.response.statusCode());
    }

    private Result submitWhenCached(CityModel model) throws Exception {
        // The client stores a server answer on its background looper after handing it out.
        Thread.sleep(200);
        return submit(model);
    }

    private Result submit(CityModel model) throws Exception {
        return await(model, false);
    }

    private Result send(CityModel model) throws Exception {
        return await(model, true);
    }

    /**
     * Waits for either callback: both set response, but only onRequestFinish sets finished, so a
     * success and a failure can be told apart.
     */
    private Result await(CityModel model, boolean ownRequest) throws Exception {
        final Result result = new Result();
        Callback<CacheableMapiRequest, MapiResponse> callback = new Callback<CacheableMapiRequest, MapiResponse>() {
            @Override
            public void onRequestFinish(CacheableMapiRequest request, MapiResponse response) {
                result.finished = true;
                result.response = response;
            }

            @Override
            public void onRequestFailed(CacheableMapiRequest request, MapiResponse response) {
                result.response = response;
            }
        };
        if (ownRequest) {
            MApiClientManager.getInstance().getClient().sendRequest(model.buildRequest(), callback);
        } else {
            model.submit(callback);
        }
        // The main looper is idled every 20 ms for up to 30 seconds, since callbacks posted there
        // run only when the test thread idles it.
        long deadline = System.currentTimeMillis() + 30000;
        while (result.response == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no answer", result.response);
        return result;
    }

    private static class Result {
        boolean finished;
        MapiResponse response;
    }

    private static class CityModel extends CachedMapiModel<Object> {
        private final String url;

        /**
         * protocolType and cacheType are fields of the base model, and cacheType is what the tests
         * vary to change how the cache is used.
         */
        CityModel(String url, CacheType cacheType) {
            this.url = url;
            this.protocolType = PROTOCOL_MAPI;
            this.cacheType = cacheType;
        }

        @Override
        public String getUrl() {
            return url;
        }
    }
}
