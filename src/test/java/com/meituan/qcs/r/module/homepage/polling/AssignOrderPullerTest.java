/*
 * Checks that AssignOrderPuller, polling a test server that answers
 * "v1/order/getRunningOrderInfo", hands the order it finds to its listener on the main thread.
 * setUp points the hosts at a new server for each test and sets the shared remote-config poll
 * interval to 1. It saves the old interval so that tearDown can restore it for later tests.
 */
package com.meituan.qcs.r.module.homepage.polling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Looper;

import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.rider.module.config.RemoteConfigFetcher;
import com.meituan.qcs.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AssignOrderPullerTest {
    private StandInServer server;
    /**
     * The poll interval from before setUp, put back in tearDown because the config object outlives
     * the test.
     */
    private int interval;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.withAllRoutes().start();
        StartLauncher.pointHosts(server);
        NetworkServiceProvider.get().init(RuntimeEnvironment.getApplication());
        NetworkServiceSingleton.getInstance().clearCache();
        interval = RemoteConfigFetcher.getInstance().getConfig().pollAssignOrderInterval;
        // An interval of 1 keeps the wait for the first poll short.
        RemoteConfigFetcher.getInstance().getConfig().pollAssignOrderInterval = 1;
    }

    @After
    public void tearDown() {
        RemoteConfigFetcher.getInstance().getConfig().pollAssignOrderInterval = interval;
        server.stop();
    }

    /** An assigned order that the poll finds is handed to the listener on the main thread. */
    @Test
    public void aPolledOrderReachesTheListenerOnTheMainThread() throws Exception {
        // Every request to this route gets order "order-5" with status 3.
        server.route("v1/order/getRunningOrderInfo", request -> {
            Map<String, Object> order = new HashMap<>();
            order.put("orderId", "order-5");
            order.put("orderStatus", 3);
            return order;
        });
        // Stays null until the listener runs; it is then true only if the call came on the main
        // looper.
        AtomicReference<Boolean> onMain = new AtomicReference<>();
        AssignOrderPuller puller = new AssignOrderPuller(orderInfo -> onMain.set(Looper.myLooper() == Looper.getMainLooper()));

        puller.startPolling();
        // Up to 200 rounds of 50 ms, about 10 s. Idling the main looper lets a result posted there
        // reach the listener.
        for (int i = 0; i < 200 && onMain.get() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Polling stops before the asserts, so it stops even when the listener never ran.
        puller.stopPolling();

        // The null check tells "never called" apart from "called off the main thread".
        assertNotNull(onMain.get());
        assertEquals(true, onMain.get());
    }
}
