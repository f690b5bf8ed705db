/*
 * Starts the app's Flutter engine through RouteEngineManager and sends method calls to its
 * "mt_flutter_sniffer" channel as Dart would. The test records how many events MetricsReporter
 * held before the calls and then keeps only the new events from the driver's order module. It
 * checks the answer each call got, the events the reports became, and that an unknown method is
 * answered as not implemented. The engine is destroyed after each test.
 */
package com.meituan.plugins.mt_flutter_sniffer;

import static com.sankuai.mtflutter.DartCall.args;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.android.common.sniffer.MetricsReporter;
import com.sankuai.mtflutter.DartCall.Answer;
import com.sankuai.mtflutter.FlutterMonitorPluginsTest;
import com.sankuai.mtflutter.mt_flutter_route.container.RouteEngineManager;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The sniffer channel of the app's Flutter engine: Dart's reports reach the Sniffer reporter. */
@RunWith(RobolectricTestRunner.class)
public class SnifferPluginTest {

    private FlutterEngine engine;

    @After
    public void stopEngine() {
        RouteEngineManager.getInstance().destroyEngine();
    }

    @Test
    public void dartReportsReachTheReporterAndEachCallIsAnswered() {
        // The engine has to be initialised before getFlutterEngine returns one to dispatch on.
        RouteEngineManager.getInstance().initialize(new FlutterMonitorPluginsTest.RouteConfig());
        engine = RouteEngineManager.getInstance().getFlutterEngine();
        // Events already recorded are skipped by their count, so only the ones these calls add are
        // checked.
        int before = MetricsReporter.getInstance().events().size();

        Answer withLog = dart("reportException", args("business", "driver", "module", "order",
                "type", "timeout", "description", "no answer", "log", "trace"));
        // This report carries neither a description nor a log; its event is expected as "failure"
        // with only the type after business and module.
        Answer withoutDescription = dart("reportException", args("business", "driver", "module", "order",
                "type", "empty"));
        Answer success = dart("reportSuccess", args("business", "driver", "module", "order", "type", "ok"));

        assertEquals("success", withLog.value);
        assertEquals("success", withoutDescription.value);
        assertEquals("success", success.value);
        // other parts of the process may report on their own threads meanwhile: the driver's order module's are these
        List<List<Object>> all = MetricsReporter.getInstance().events();
        // The sub-list is backed by all, so removeIf here also removes entries from all.
        List<List<Object>> events = all.subList(before, all.size());
        // Events shorter than 3 are dropped first, so get(1) and get(2) are always in range; index
        // 1 holds the business and index 2 the module.
        events.removeIf(event -> event.size() < 3 || !"driver".equals(event.get(1)) || !"order".equals(event.get(2)));
        assertEquals(3, events.size());
        // A report with a description and a log becomes an "exception" event that carries both, in
        // the order type, description, log.
        assertEquals(Arrays.asList("exception", "driver", "order", "timeout", "no answer", "trace"), events.get(0));
        assertEquals(Arrays.asList("failure", "driver", "order", "empty"), events.get(1));
        assertEquals(Arrays.asList("success", "driver", "order", "ok"), events.get(2));
        // A method with no handler on this channel is answered as not implemented rather than with
        // an error.
        assertTrue(dart("startTrace", null).notImplemented);
    }

    private Answer dart(String method, Object arguments) {
        Answer answer = new Answer();
        // dispatch returns whether the call reached a handler on the channel, and the Answer
        // records the reply.
        assertTrue(engine.getDartExecutor().dispatch("mt_flutter_sniffer", new MethodCall(method, arguments), answer));
        return answer;
    }
}
