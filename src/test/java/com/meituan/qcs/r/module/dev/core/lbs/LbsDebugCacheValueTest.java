/*
 * Two tests: the cacheValue service as PluginManager dispatches it to a CacheValueHandler
 * registered for each test, and the lbs debug config from the service table. Answers are collected
 * by a Reply, and cacheValue returns the last one, so a write and then a read of the same key can
 * be compared. The second test puts a proxy in place of the location assistant's mock that records
 * the name of every method called on it. It then checks which call a STOP request ends with, and
 * tears the manager down in a finally block.
 */
package com.meituan.qcs.r.module.dev.core.lbs;

import static org.junit.Assert.assertEquals;

import com.meituan.android.qcs.location.assistant.LocationMockManager;
import com.meituan.qcs.android.location.client.LocationClient;
import com.meituan.qcs.magnet.Magnet;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.dev.api.ILbsDebugConfig;
import com.meituan.qcs.r.module.dev.api.bean.MockLocData;
import com.meituan.qcs.r.module.dev.api.bean.MockLocationType;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.plugins.PluginManager;
import com.meituan.qcs.rider.plugins.dispatch.CacheValueHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xservicekit.handler.e;

/**
 * The debug kit's location settings as Flutter reads and writes them through the cacheValue call:
 * they reach the lbs debug store through ILbsDebugConfig.
 */
@RunWith(RobolectricTestRunner.class)
public class LbsDebugCacheValueTest {

    /**
     * Collects every answer in order: the one-argument a records the value, the three-argument a
     * records only the code, and the no-argument a records nothing. The last entry is therefore
     * the reply whether the call succeeded or failed.
     */
    private static class Reply implements e<Object> {
        final List<Object> values = new ArrayList<>();

        @Override
        public void a(Object value) {
            values.add(value);
        }

        @Override
        public void a(String code, String message, Object details) {
            values.add(code);
        }

        @Override
        public void a() {
        }
    }

    /**
     * Added in setUp and removed in tearDown, so handlers from earlier test instances do not build
     * up on the shared PluginManager.
     */
    private final CacheValueHandler handler = new CacheValueHandler();

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
        Magnet.init(RuntimeEnvironment.getApplication(), error -> { });
        PluginManager.getInstance().addListener(handler);
    }

    @After
    public void tearDown() {
        PluginManager.getInstance().removeListener(handler);
    }

    private static Object cacheValue(String key, Object newValue) {
        // A write sends key, update=true and new. A read sends only key and update=false:
        // cacheValue("debugkit_mockLocMapType", null) becomes {key, update:false}.
        Map<String, Object> params = new HashMap<>();
        params.put("key", key);
        params.put("update", newValue != null);
        if (newValue != null) {
            params.put("new", newValue);
        }
        Reply reply = new Reply();
        PluginManager.getInstance().callService("cacheValue", params, reply);
        // If nothing answered, the list is empty and get(-1) throws IndexOutOfBoundsException,
        // which fails the test.
        return reply.values.get(reply.values.size() - 1);
    }

    @Test
    public void theMockLocationAndTheLocationSdkAreStoredAndReadBackAndTheSdkIsAnnounced() {
        List<Integer> announced = new ArrayList<>();
        // The subscription is made before the writes, so the map-type write below is captured.
        ServiceLocator.getDefaultService(ILbsDebugConfig.class).observeLocSdk().subscribe(announced::add);

        String location = "{\"latitude\":39.9,\"longitude\":116.4,\"provider\":\"gps\"}";
        // A write answers true, and a read then returns the stored string unchanged.
        assertEquals(true, cacheValue("debugkit_mockLocation", location));
        assertEquals(location, cacheValue("debugkit_mockLocation", null));

        assertEquals(true, cacheValue("debugkit_mockLocMapType", 8));
        assertEquals(8, cacheValue("debugkit_mockLocMapType", null));
        // Writing 8 as the map type also announces 8 on the observed stream as its latest value.
        assertEquals(Integer.valueOf(8), announced.get(announced.size() - 1));
    }

    @Test
    public void stoppingTheMockLocationPausesTheAssistantsMockInsteadOfStartingIt() {
        LocationClient.init(RuntimeEnvironment.getApplication(), null);
        List<String> calls = new ArrayList<>();
        // Every call on the mock is recorded by method name, in order, and returns null.
        LocationMockManager.getInstance().setMock((com.meituan.android.qcs.location.assistant.LocationMock)
                Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[]{com.meituan.android.qcs.location.assistant.LocationMock.class},
                        (proxy, method, args) -> {
                            calls.add(method.getName());
                            return null;
                        }));
        try {
            // Stopping while the mock is off first turns it on, as applyMockLocation does.
            MockLocData stop = new MockLocData();
            stop.mockType = MockLocationType.STOP.getValue();
            ServiceLocator.getDefaultService(ILbsDebugConfig.class).applyMockLocation(stop);

            // The last call recorded on the mock must be pause.
            assertEquals("pause", calls.get(calls.size() - 1));
        } finally {
            // Runs even when the assertion fails, so the manager holding the recording mock is
            // destroyed.
            LocationMockManager.getInstance().destroy();
        }
    }
}
