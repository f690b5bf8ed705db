/*
 * Sends method calls to the plugin's channel through the engine's Dart executor and checks the
 * answers. Before each test the route engine is started and its engine taken. Afterwards the
 * engine is destroyed and HornManager's static instance is cleared by reflection. Values from
 * Horn.update reach the plugin through the main looper, so the tests idle it before checking
 * values and broadcasts.
 */
package com.example.waimai_e_horn;

import static com.sankuai.mtflutter.DartCall.args;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.meituan.android.common.horn.Horn;
import com.sankuai.mtflutter.DartCall.Answer;
import com.sankuai.mtflutter.FlutterMonitorPluginsTest;
import com.sankuai.mtflutter.mt_flutter_route.container.RouteEngineManager;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/** The Horn channel of the app's Flutter engine: Dart registers config types and reads their values. */
@RunWith(RobolectricTestRunner.class)
public class HornFlutterPluginTest {

    /**
     * Engine of the route manager, set anew before each test.
     */
    private FlutterEngine engine;

    @Before
    public void startEngine() {
        RouteEngineManager.getInstance().initialize(new FlutterMonitorPluginsTest.RouteConfig());
        engine = RouteEngineManager.getInstance().getFlutterEngine();
    }

    @After
    public void stopEngine() throws Exception {
        RouteEngineManager.getInstance().destroyEngine();
        // The manager keeps the first application it is given; each test has a new one.
        Field instance = HornManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void aRegisteredTypeSendsItsParametersAndAnswersTheValueHornReports() {
        // Registering passes the parameters map to Horn as the query for that type.
        Answer registered = dart("registerHornWithParameters",
                args("hornType", "flutter_order_cfg", "parameters", args("city", "10")));
        assertEquals("success", registered.value);
        assertEquals(args("city", "10"), Horn.getQuery("flutter_order_cfg"));
        // Until Horn reports a value, a registered type answers the empty string.
        assertEquals("", dart("getHornValue", args("hornType", "flutter_order_cfg")).value);

        Horn.update("flutter_order_cfg", "{\"on\":true}");
        // Horn's update is delivered through the main looper, so the looper is idled before
        // reading.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("{\"on\":true}", dart("getHornValue", args("hornType", "flutter_order_cfg")).value);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the last broadcast is checked; it names the changed type in EXTRA_DATA.
        Intent changed = sent.get(sent.size() - 1);
        assertEquals("waimai_e_horn/registerHornTypeChanged", changed.getAction());
        assertEquals("flutter_order_cfg", changed.getStringExtra(HornManager.EXTRA_DATA));
    }

    @Test
    public void aFetchOfAnUnknownTypeWaitsForHornsFirstValue() {
        // A type that was never registered gets no answer at once: the call stays pending.
        Answer waiting = dart("getHornValue", args("hornType", "flutter_late_cfg"));
        shadowOf(Looper.getMainLooper()).idle();
        // The call is still pending after the looper has been idled.
        assertFalse(waiting.answered);

        Horn.update("flutter_late_cfg", "7");
        shadowOf(Looper.getMainLooper()).idle();

        // The first value Horn reports completes the pending answer.
        assertEquals("7", waiting.value);
        // With no hornType argument, the answer is the empty string at once.
        assertEquals("", dart("getHornValue", args()).value);
        // A method the plugin does not know is answered as not implemented.
        assertTrue(dart("unknown", null).notImplemented);
    }

    private Answer dart(String method, Object arguments) {
        Answer answer = new Answer();
        // dispatch must succeed. The Answer records the reply, which may come later.
        assertTrue(engine.getDartExecutor().dispatch("com.wme.flutter_horn/plugin", new MethodCall(method, arguments), answer));
        return answer;
    }
}
