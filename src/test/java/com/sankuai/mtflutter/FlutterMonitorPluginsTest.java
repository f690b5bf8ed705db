/*
 * Drives the monitoring and metrics method channels on the route engine by dispatching calls as
 * Dart would, then checks the newest entries in the lists returned by a.sent() and n.sent(). Each
 * test starts from a freshly initialized engine manager that carries RouteConfig. The metrics
 * channel's app id 10 and app name "driver" therefore come from that config, while the monitoring
 * channel takes its own app id from its init call. The order of calls matters: before init the
 * monitoring channel answers sendEvent with an error, and a page-speed report needs its start and
 * steps before it is sent.
 */
package com.sankuai.mtflutter;

import static com.sankuai.mtflutter.DartCall.args;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dianping.monitor.impl.a;
import com.dianping.monitor.impl.n;
import com.sankuai.mtflutter.DartCall.Answer;
import com.sankuai.mtflutter.mt_flutter_route.config.AbstractRouteConfig;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The CAT monitor and Flap plugins that the app's engine registers, called as Dart calls them. */
@RunWith(RobolectricTestRunner.class)
public class FlutterMonitorPluginsTest {

    /**
     * Fixed settings for the engine; getAppId and getPerfAppName are the values the metrics
     * channel reports back, and FlutterRouteContainersTest builds its own config on this class.
     */
    public static class RouteConfig extends AbstractRouteConfig {
        @NonNull
        @Override
        public Context getApplicationContext() {
            return RuntimeEnvironment.getApplication();
        }

        @Override
        public int getAppId() {
            return 10;
        }

        @NonNull
        @Override
        public String getMetricsToken() {
            return "token";
        }

        @NonNull
        @Override
        public String getPerfAppName() {
            return "driver";
        }

        @Override
        public String getUuid() {
            return "uuid";
        }

        @Override
        public boolean isDebug() {
            return false;
        }
    }

    private FlutterEngine engine;

    @Before
    public void startEngine() throws Exception {
        // The engine manager lives for the process and keeps the settings of the first set-up
        // (another test's, or the full start's with the app's own app id): set it up with these.
        Field initialized = RouteEngineManager.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        // setBoolean with a null receiver only works because the flag is static; clearing it lets
        // the initialize call below take this RouteConfig.
        initialized.setBoolean(null, false);
        RouteEngineManager.getInstance().initialize(new RouteConfig());
        engine = RouteEngineManager.getInstance().getFlutterEngine();
    }

    @After
    public void stopEngine() {
        RouteEngineManager.getInstance().destroyEngine();
    }

    @Test
    public void catReportsNetworkCallsAndPageSpeedOnceInitialized() {
        // This check must come before init: until then the channel refuses to report and answers
        // sendEvent with error code 400.
        assertEquals("400", dart("flutter_cat", "sendEvent", args("page", "home")).error);

        // After init with appId 7, the network record is built from the call's fields. The command
        // is the URL's last path segment ("order"), the code is networkCode 200, and uploadSample
        // 0.25 becomes the percent 25.
        dart("flutter_cat", "init", args("appId", 7));
        dart("flutter_cat", "catWithInfo", args("url", "https://api.example/v1/order", "tunnel", 0,
                "businessCode", 0, "networkCode", 200, "requestBytes", 10, "responseBytes", 20,
                "respTime", 30, "ip", "10.0.0.1", "extra", "x", "uploadSample", 0.25));
        // Only the newest entry is checked, so anything recorded before this call does not affect
        // the assertions.
        Map<String, Object> pv = last(a.sent());
        assertEquals(7, pv.get("appId"));
        assertEquals("order", pv.get("command"));
        assertEquals(200, pv.get("code"));
        assertEquals(25, pv.get("samplingRate"));

        // A page-speed report gathers its steps between startEvent and sendEvent: step 1 with
        // duration 50 is sent as the map {1=50}.
        dart("flutter_cat", "startEvent", args("page", "home", "startTime", 1000L));
        dart("flutter_cat", "addEvent", args("page", "home", "step", 1, "duration", 50));
        assertTrue(dart("flutter_cat", "sendEvent", args("page", "home")).answered);
        Map<String, Object> speed = last(a.sent());
        assertEquals("home", speed.get("page"));
        assertEquals(Collections.singletonMap(1, 50), speed.get("steps"));
    }

    @Test
    public void flapReportsMetricsAndAnswersAppQueries() {
        Map<String, Object> report = args("tags", Collections.singletonMap("page", "home"),
                "kvs", args("load", Arrays.asList(12, 13.5), "empty", Collections.emptyList()));
        // Each list item is a map of tags and kvs. Values are sent as floats (12 becomes 12f, 13.5
        // becomes 13.5f), an empty value list is sent as [1f], and the call answers true.
        assertEquals(true, dart("com.sankuai.mtflutter/flap", "raptorReport", args("list", Collections.singletonList(report))).value);
        Map<String, Object> sent = last(n.sent());
        assertEquals(10, sent.get("appId"));
        assertEquals(Collections.singletonMap("page", "home"), sent.get("tags"));
        Map<?, ?> values = (Map<?, ?>) sent.get("values");
        assertEquals(Arrays.asList(12f, 13.5f), values.get("load"));
        assertEquals(Collections.singletonList(1f), values.get("empty"));

        // A list item that is not a map makes the report answer false, not an error.
        assertEquals(false, dart("com.sankuai.mtflutter/flap", "raptorReport", args("list", Collections.singletonList("bad"))).value);
        // getAppName takes no arguments and answers with RouteConfig's getPerfAppName.
        assertEquals("driver", dart("com.sankuai.mtflutter/flap", "getAppName", null).value);
    }

    /**
     * Newest entry of a recorded list; throws IndexOutOfBoundsException when nothing was recorded.
     */
    private static Map<String, Object> last(List<Map<String, Object>> sent) {
        return sent.get(sent.size() - 1);
    }

    /**
     * Dispatches one call on the named channel and returns the Answer it filled; the test fails if
     * dispatch returns false. Callers read the Answer right away, so they rely on the channel
     * answering before dispatch returns.
     */
    private Answer dart(String channel, String method, Object arguments) {
        Answer answer = new Answer();
        assertTrue(engine.getDartExecutor().dispatch(channel, new MethodCall(method, arguments), answer));
        return answer;
    }

    @Test
    public void catSendsTheSamplingPercentOfAFraction() {
        dart("flutter_cat", "init", args("appId", 7));
        dart("flutter_cat", "catWithInfo", args("url", "https://api.example/v1/order", "tunnel", 0,
                "businessCode", 200, "requestBytes", 10, "responseBytes", 20, "respTime", 30,
                "ip", "10.0.0.1", "extra", "x", "uploadSample", 0.29));
        // In double arithmetic 0.29 * 100 is 28.999999999999996, so expecting 29 requires the
        // fraction to be rounded to a percent, not truncated.
        assertEquals(29, last(a.sent()).get("samplingRate"));
    }
}
