package com.sankuai.dart_exception_monitor;

import static com.sankuai.mtflutter.DartCall.args;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.android.common.babel.BabelReporter;
import com.meituan.android.common.kitefly.Log;
import com.sankuai.mtflutter.DartCall.Answer;
import com.sankuai.mtflutter.FlutterMonitorPluginsTest;
import com.sankuai.mtflutter.mt_flutter_route.container.RouteEngineManager;

import com.meituan.qcs.r.taxi.android.MApplication;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** The Dart exception monitor's channel on the app's engine, called as Dart calls it. */
@RunWith(RobolectricTestRunner.class)
public class DartExceptionMonitorPluginTest {

    private FlutterEngine engine;

    @Before
    public void startEngine() {
        // The start the app runs once the user has agreed to the privacy terms sets up DartMonitor.
        ((MApplication) RuntimeEnvironment.getApplication()).initMainProcessCompat();
        RouteEngineManager.getInstance().initialize(new FlutterMonitorPluginsTest.RouteConfig());
        engine = RouteEngineManager.getInstance().getFlutterEngine();
    }

    @After
    public void stopEngine() {
        RouteEngineManager.getInstance().destroyEngine();
    }

    @Test
    public void dartCrashIsReportedToBabelWithItsPageAndShortenedMessage() throws Exception {
        int before = BabelReporter.logs().size();
        StringBuilder crash = new StringBuilder("StateError: ");
        while (crash.length() < 150) {
            crash.append('x');
        }
        Answer answer = dart("reportDartCrash", args("crashInfo", crash.toString(), "extra", args("lastPage", "order_detail", "other", 1)));
        assertTrue(answer.answered);

        Log log = waitForLog(before);
        assertEquals("fe_perf_babel_public", log.reportChannel);
        assertEquals("order_detail", log.optional.get("lastPage"));
        assertEquals(false, log.optional.containsKey("other"));
        assertEquals(crash.substring(0, 99), log.optional.get("message"));
        assertEquals(log.optional.get("message"), log.optional.get("hash"));

        assertTrue(dart("unknown", null).notImplemented);
    }

    private Log waitForLog(int before) throws Exception {
        // DartMonitor builds the report on its background executor.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
        while (System.nanoTime() < end) {
            List<Log> logs = BabelReporter.logs();
            for (int i = before; i < logs.size(); i++) {
                if ("fmp".equals(logs.get(i).tag)) {
                    return logs.get(i);
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no Babel report");
    }

    private Answer dart(String method, Object arguments) {
        Answer answer = new Answer();
        assertTrue(engine.getDartExecutor().dispatch("dart_exception_monitor", new MethodCall(method, arguments), answer));
        return answer;
    }
}
