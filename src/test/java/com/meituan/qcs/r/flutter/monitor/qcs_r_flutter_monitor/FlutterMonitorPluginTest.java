package com.meituan.qcs.r.flutter.monitor.qcs_r_flutter_monitor;

import static org.junit.Assert.assertEquals;

import com.meituan.android.common.babel.BabelReporter;
import com.meituan.android.common.kitefly.Log;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The monitor plugin that the engine registers answers the Dart side's first-meaningful-paint
 * report on "qcs.r.flutter.monitor" and hands it to Babel; a malformed report is dropped but still
 * answered.
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterMonitorPluginTest {

    private static final String CHANNEL = "qcs.r.flutter.monitor";

    static class Answer implements MethodChannel.Result {
        final List<Object> successes = new ArrayList<>();

        @Override
        public void success(Object result) {
            successes.add(result);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
        }

        @Override
        public void notImplemented() {
        }
    }

    @Test
    public void anFmpReportFromDartGoesToBabel() {
        // Added as the generated registrant adds it (the route plugin beside it needs the route
        // engine's set-up, which this test has no use for).
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication(), null, null, null, false);
        engine.getPlugins().add(new FlutterMonitorPlugin());
        int before = BabelReporter.logs().size();

        HashMap<String, Object> event = new HashMap<>();
        event.put("fmp", 830);
        event.put("page", "workbench");
        event.put("key", "flutter_fmp");
        event.put("env", "prod");
        HashMap<String, Object> args = new HashMap<>();
        args.put("fmpEvent", event);
        Answer answer = new Answer();
        engine.getDartExecutor().dispatch(CHANNEL, new MethodCall("fmpBabelReport", args), answer);

        // A report without its fmp value is answered too, and sends nothing.
        HashMap<String, Object> broken = new HashMap<>();
        broken.put("fmpEvent", new HashMap<String, Object>());
        engine.getDartExecutor().dispatch(CHANNEL, new MethodCall("fmpBabelReport", broken), answer);

        assertEquals(2, answer.successes.size());
        assertEquals(before + 1, BabelReporter.logs().size());
        Log log = BabelReporter.logs().get(before);
        assertEquals("flutter_fmp", log.tag);
        assertEquals(830.0, log.value, 0.0);
        assertEquals("workbench", log.optional.get("pageName"));
        assertEquals("prod", log.optional.get("env"));
    }
}
