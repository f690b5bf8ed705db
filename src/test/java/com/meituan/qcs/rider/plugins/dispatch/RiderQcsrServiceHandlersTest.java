/*
 * Before each test, empties PluginManager and registers all handlers through DispatchRegistry,
 * then sends each rider call through DartAnswers and checks the result in the app's own
 * singletons. setData and getData take the params that data builds. The other tests check the
 * dialer intent started from the top activity, the env map built from UserManagerImpl's profile,
 * and OrderCache after an order arrives as a JSON string.
 */
package com.meituan.qcs.rider.plugins.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.order.going.OrderCache;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.plugins.DartAnswers;
import com.meituan.qcs.r.plugins.DispatchRegistry;
import com.meituan.qcs.r.plugins.PluginManager;
import com.meituan.qcs.r.user.bean.UserBinding;
import com.meituan.qcs.rider.module.base.NetErrorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rider-package calls that Flutter sends to "QcsrService", as the bridge's registry registers
 * them: the data store keeps each value type under its key, the phone call opens the dialer from
 * the top screen, env names the driver, and an order from Dart reaches the order cache.
 */
@RunWith(RobolectricTestRunner.class)
public class RiderQcsrServiceHandlersTest {

    private final List<Object> answers = new ArrayList<>();
    private final DartAnswers callback = new DartAnswers(answers);

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
        PluginManager.getInstance().dispose();
        DispatchRegistry.registerAll();
    }

    private Object call(String method, Map<String, Object> params) {
        return callback.call(method, params);
    }

    /**
     * Builds the params that setData and getData both take: the store file "rider_store", the
     * Android key, the DataValue type name and the value, which is null for a read.
     */
    private static Map<String, Object> data(String key, String type, Object value) {
        Map<String, Object> params = new HashMap<>();
        params.put("fileName", "rider_store");
        params.put("androidKey", key);
        params.put("valueVar", type);
        params.put("newValue", value);
        return params;
    }

    @Test
    public void theDataStoreReadsBackEachTypeAsItWasSet() throws InterruptedException {
        Map<String, Object> map = Collections.<String, Object>singletonMap("city", "北京");
        // Two types go under two keys: a one-entry map under "m" and the double 1.5 under "d".
        call("setData", data("m", "DataValue.MAP", map));
        call("setData", data("d", "DataValue.DOUBLE", 1.5d));

        // Each write is committed on a pool thread, in no set order: read once both have landed.
        Object readMap = null;
        Object readDouble = null;
        // The loop polls every 20 ms for up to 30 seconds; each getData answers null until its
        // write has landed, so the loop stops once both are non-null. If the deadline passes
        // first, the assertions below fail on the null reads.
        long deadline = System.currentTimeMillis() + 30000;
        while ((readMap == null || readDouble == null) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            readMap = call("getData", data("m", "DataValue.MAP", null));
            readDouble = call("getData", data("d", "DataValue.DOUBLE", null));
        }
        assertEquals(map, readMap);
        assertEquals(1.5d, readDouble);
        // A key that was never written answers null.
        assertNull(call("getData", data("missing", "DataValue.STRING", null)));
    }

    @Test
    public void callTelephoneOpensTheDialerFromTheTopScreen() {
        Activity top = Robolectric.buildActivity(NetErrorActivity.class).setup().get();

        // callTelephone answers true and puts the number into a tel: URI.
        assertEquals(true, call("callTelephone", Collections.<String, Object>singletonMap("phone", "10105000")));

        // Only the activity's shadow is checked, so the dial intent must be started from the top
        // screen rather than from the application.
        Intent dial = shadowOf(top).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10105000", dial.getDataString());
    }

    @Test
    public void envAnswersWithTheSignedInDriver() {
        UserManagerImpl.getInstance().login(new UserBinding("2001", "tok-2001", null), true);
        UserManagerImpl.getInstance().getUserProfile().setDriverId("d-2001");
        UserManagerImpl.getInstance().getUserProfile().setWorkStatusOn();
        try {
            Map<?, ?> env = (Map<?, ?>) call("env", new HashMap<String, Object>());
            // The profile's driver id fills both driverId and userId, and setWorkStatusOn shows up
            // as workStatus 0.
            assertEquals("d-2001", env.get("driverId"));
            assertEquals("d-2001", env.get("userId"));
            assertEquals(0, env.get("workStatus"));
        } finally {
            // Signing out in finally keeps this login out of the other tests.
            UserManagerImpl.getInstance().logout();
        }
    }

    @Test
    public void updateOrderInfoHandsTheDartOrderToTheOrderCache() {
        // The order arrives as a JSON string, and the cache must then hold order "o-7" with
        // orderStatus 3 parsed from it.
        assertEquals(true, call("updateOrderInfo",
                Collections.<String, Object>singletonMap("orderInfo", "{\"orderId\":\"o-7\",\"orderStatus\":3}")));

        OrderInfo cached = OrderCache.getInstance().getOrder("o-7");
        assertEquals("o-7", cached.orderId);
        assertEquals(3, cached.orderStatus);
    }
}
