/*
 * Runs one route request end to end. A local HTTP server answers each request with its own body
 * prefixed by route:. SettingStorage points the navigator at that server, the engine's
 * onNetworkRequest callback is called reflectively, and the test waits until the shadow engine has
 * recorded the answer handed back to it. tearDown destroys the navigator and stops the server so
 * the next test starts clean.
 */
package com.meituan.sankuai.navisdk.routeplan;

import static com.meituan.sankuai.navisdk.tbt.NaviTbtEngineCallbackTest.engine;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meituan.sankuai.map.navi.naviengine.NativeNaviEngine;
import com.meituan.sankuai.map.navi.naviengine.ShadowNativeNaviEngine;
import com.meituan.sankuai.map.navi.naviengine.model.NaviNetworkRequest;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.init.InitManager;
import com.meituan.sankuai.navisdk.init.NaviInit;
import com.meituan.sankuai.navisdk.setting.SettingStorage;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class RouteDataServiceTest {

    /**
     * Created inside the test and stopped in tearDown; it stays null if the test fails before
     * creating it.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        Navigator.instanceDestroy();
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void theRouteDataTheEngineAsksForIsFetchedFromTheServerAndHandedBackToTheEngine() throws Exception {
        // The route server answers on this machine, with the bytes that it was sent, marked.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // sendResponseHeaders with a positive length sends a fixed-length body. The route: prefix
        // keeps the answer at least 6 bytes long, so the length 0, which would mean chunked, never
        // occurs. Closing the response body completes the exchange.
        server.createContext("/", exchange -> {
            byte[] answer = ("route:" + new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        // A navigator that an earlier test left up keeps that test's settings: this one starts afresh.
        Navigator.instanceDestroy();
        NaviInit.setContext(RuntimeEnvironment.getApplication());
        SettingStorage.save("change_server", true);
        // Port 0 above let the system pick a free port, which is read back here. Both settings are
        // saved before init so the navigator it sets up talks to this server.
        SettingStorage.save("server_base_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        Navigator.getInstance().init(RuntimeEnvironment.getApplication(), new InitManager.InfoProvider("test-uuid"));

        // The JSON string is the body sent to the server, and it is expected back after the route:
        // prefix.
        NaviNetworkRequest request = new NaviNetworkRequest(1, 5, 1, "", 0, "{\"from\":\"A\",\"to\":\"B\"}");
        request.kvParams = new HashMap<>();
        request.extraParams = new HashMap<>();
        request.extraParams.put("RouteType", 0);
        engine("onNetworkRequest", request);

        List<byte[]> answers = ((ShadowNativeNaviEngine) Shadow.extract(NativeNaviEngine.getInstance())).networkAnswers;
        // Polls up to 50 times. Each round sleeps 100 ms for the request on its own thread, then
        // runs 100 ms of main-looper tasks so work posted to the main thread also runs. The test
        // gives up after about 5 s.
        for (int i = 0; i < 50 && answers.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Exactly one answer: the request was handed back once.
        assertEquals(1, answers.size());
        assertEquals("route:{\"from\":\"A\",\"to\":\"B\"}", new String(answers.get(0), StandardCharsets.UTF_8));
    }

    /**
     * Copies the stream in 4096-byte reads until read stops returning data, then returns all bytes
     * read.
     */
    private static byte[] read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
