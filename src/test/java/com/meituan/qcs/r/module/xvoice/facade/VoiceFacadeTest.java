package com.meituan.qcs.r.module.xvoice.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.qcs.r.module.dev.DevManager;
import com.meituan.qcs.r.module.dev.NetEnvironment;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.plugins.dispatch.notify.FlutterOrderNotify;
import com.meituan.qcs.r.taxi.android.MApplication;
import com.meituan.qcs.rider.module.xvoice.XVoiceManager;
import com.meituan.rtmp.base.util.StorageCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

/**
 * The voice engine as the start runs it for a signed-in driver (MApplication's login listener) in a
 * debug build: it hears the going order's status from the Dart order centre and keeps the order it
 * records for.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceFacadeTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // A debug build: the dev settings' order reporter hears the engine's order changes too.
        DevManager.getInstance().init(app, NetEnvironment.fromOrdinal(3), "qcsr_all", null);
        MApplication.initXVoiceStatic((MApplication) app, "tok-1");
        // The engine's order and foreground listeners are added on the main thread.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        // As the start's logout listener does: the engine stops and drops its listeners.
        XVoiceManager.getInstance().release();
        OrderManager.getInstance().clearType(OrderType.TYPE_ON_GOING);
        OrderManager.getInstance().clearType(OrderType.TYPE_PRE);
        StorageCache.getDefault().putString("voice_order_info", "");
    }

    @Test
    public void aTripTheDriverPicksUpIsTheOrderTheEngineRecordsFor() {
        Map<String, Object> created = new HashMap<>();
        created.put("orderInfo", "{\"orderId\":\"v-1\",\"orderStatus\":2}");
        created.put("lifeCycleType", 0);
        assertTrue(new FlutterOrderNotify().handle(notify("orderChangeNotify", created)));

        Map<String, Object> picking = new HashMap<>();
        picking.put("orderId", "v-1");
        picking.put("orderStatus", 3);
        assertTrue(new FlutterOrderNotify().handle(notify("orderStatusChangeNotify", picking)));

        assertEquals("v-1", StorageCache.getDefault().getString("voice_order_info", ""));
    }

    private static Map<String, Object> notify(String name, Map<String, Object> payload) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("params", payload);
        Map<String, Object> message = new HashMap<>();
        message.put("name", "orderCenterNotify");
        message.put("params", params);
        return message;
    }
}
