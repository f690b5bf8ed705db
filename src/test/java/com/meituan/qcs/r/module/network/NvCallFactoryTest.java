/*
 * Checks that the CallFactory registered under the name NvCallFactory carries a plain GET to the
 * StandInServer's city-online route and returns its body. The factory is taken from ServiceLoader
 * only after AppContext, Magnet and NetworkServiceProvider are initialised. The server is stopped
 * in finally, so a failed assertion doesn't leave it running.
 */
package com.meituan.qcs.r.module.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.qcs.magnet.Magnet;
import com.meituan.qcs.r.module.network.api.CallFactory;
import com.meituan.qcs.r.module.network.realcall.NetworkServiceProvider;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.standin.StandInServer;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NvCallFactoryTest {

    @Test
    public void theRegisteredCallFactoryCarriesARequestToTheServer() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        Magnet.init(RuntimeEnvironment.getApplication(), e -> { });
        NetworkServiceProvider.getInstance().init(RuntimeEnvironment.getApplication());
        StandInServer server = StandInServer.withAllRoutes().start();
        try {
            // Takes the first registration under that name; an empty list fails here.
            CallFactory factory = ServiceLoader.getServices(CallFactory.class, "NvCallFactory").get(0);
            // The URL is apiUrl() with the path appended, so it relies on apiUrl() ending in a
            // slash; cityId 310100 travels as a query parameter.
            Request request = new Request.Builder().url(server.apiUrl() + "v2/driver/checkCityOnline?cityId=310100").method("GET").build();

            // createFactory() gives a factory, get(request) makes the call, and execute() runs it
            // on this thread, so no waiting is needed.
            RawResponse response = factory.createFactory().get(request).execute();

            // The NV client's CatCodeInterceptor gives the body's code 0 as the status 1000.
            assertEquals(1000, response.code());
            // The body must carry the route's open flag as true.
            assertTrue(response.body().string().contains("\"isOpen\":true"));
        } finally {
            server.stop();
        }
    }
}
