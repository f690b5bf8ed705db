package com.sankuai.dart_exception_monitor;

import static com.sankuai.mtflutter.DartCall.args;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.android.common.babel.BabelReporter;
import com.meituan.android.common.kitefly.Log;
import com.sankuai.mtflutter.DartCall.Answer;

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
import java.util.concurrent.TimeUnit;

/**
 * The Dart exception monitor's channel on an engine that the plugin is added to as the generated
 * registrant adds it (the route plugin beside it would need the route engine's set-up, which stays
 * for the process), called as Dart calls it. The monitor is set up as FlutterManager.initAfter sets
 * it up, with the app's context and a provider of its own, in place of any monitor that an earlier
 * full start set up; that one is put back after.
 */
@RunWith(RobolectricTestRunner.class)
public class DartExceptionMonitorPluginTest {

    private FlutterEngine engine;
    private Field instance;
    private Object startedMonitor;

    @Before
    public void startEngine() throws Exception {
        instance = DartMonitor.class.getDeclaredField("instance");
        instance.setAccessible(true);
        startedMonitor = instance.get(null);
        instance.set(null, null);
        engine = new FlutterEngine(RuntimeEnvironment.getApplication(), null, null, null, false);
        engine.getPlugins().add(new DartExceptionMonitorPlugin());
    }

    @After
    public void stopEngineAndMonitor() throws Exception {
        engine.destroy();
        instance.set(null, startedMonitor);
    }

    @Test
    public void dartCrashIsReportedToBabelWithItsPageAndShortenedMessage() throws Exception {
        // Before the monitor is set up a crash is answered but not reported.
        int before = BabelReporter.logs().size();
        assertTrue(dart("reportDartCrash", args("crashInfo", "early")).answered);

        DartMonitor.getInstance().init(RuntimeEnvironment.getApplication(), new AppInfoProvider() {
            @Override
            public String getToken() {
                return "perf-token";
            }

            @Override
            public String getUuid() {
                return "uuid-1";
            }

            @Override
            public boolean isAppForeground() {
                return true;
            }
        });
        StringBuilder crash = new StringBuilder("StateError: ");
        while (crash.length() < 150) {
            crash.append('x');
        }
        Answer answer = dart("reportDartCrash", args("crashInfo", crash.toString(), "extra", args("lastPage", "order_detail", "other", 1)));
        assertTrue(answer.answered);

        Log log = waitForLog(before);
        assertEquals("fe_perf_babel_public", log.reportChannel);
        assertEquals(crash.toString(), log.log);
        assertEquals("perf-token", log.optional.get("token"));
        assertEquals("uuid-1", log.optional.get("uuid"));
        assertEquals("order_detail", log.optional.get("lastPage"));
        assertFalse(log.optional.containsKey("other"));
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
