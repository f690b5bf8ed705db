/*
 * A loopback WebSocket server plays the automation server, and the automator from the
 * service-loader provider connects to it. The server then sends commands as JSON messages, each
 * with an id and a method. Command replies and messages the app sends land in the server's
 * received queue, which each test polls with a 30 second limit. The mock location creator, also
 * taken from the service loader, wraps a loader that reports a fixed gps point. The tests check
 * when the wrapper answers with the server's mock points instead and when it passes the real point
 * through.
 */
package com.meituan.mmp.dev.automator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.mmp.lib.api.ServiceApi;
import com.meituan.mmp.lib.devtools.automator.AutomatorManagerProvider;
import com.meituan.mmp.lib.devtools.automator.IAutomatorManager;
import com.meituan.mmp.lib.devtools.automator.IMockLocationLoaderCreator;
import com.meituan.mmp.main.IApiCallback;
import com.meituan.msi.api.location.MsiLocation;
import com.meituan.msi.location.MsiLocationCallback;
import com.meituan.msi.location.MsiLocationLoader;
import com.meituan.msi.provider.LocationLoaderConfig;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The MMP automator as the service loader hands it out: an automation server on loopback drives it
 * over its socket, the mock location creator's loaders replace the fixes while it does, and the
 * sendAutoMessage API sends a page's message to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AutomatorMockLocationTest {

    /**
     * A new server is started in the before-step and stopped in the after-step, so each test gets
     * its own.
     */
    private AutomationServer server;

    @Before
    public void startServer() throws Exception {
        // A free port is found by binding port 0 and closing that socket at once. The server then
        // binds the same port, and setReuseAddr lets it do so.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        server = new AutomationServer(new InetSocketAddress("127.0.0.1", port));
        server.start();
        // Waits for onStart so the app does not try to connect before the server is listening.
        server.started.poll(30, TimeUnit.SECONDS);
        IAutomatorManager manager = AutomatorManagerProvider.getManager();
        assertNotNull(manager);
        Application app = RuntimeEnvironment.getApplication();
        manager.connectSocket(app, "ws://127.0.0.1:" + port, "");
        // The before-step returns only once the server has seen the app's connection open, so
        // sendToApp has a socket to write to.
        assertNotNull(server.opened.poll(30, TimeUnit.SECONDS));
    }

    @After
    public void stopServer() throws Exception {
        server.stop(1000);
    }

    @Test
    public void msiLoaderGivesTheServersMockPointAndTheRealFixAfterRestore() throws Exception {
        // mockLocation sets latitude 39.9, longitude 116.4, provider "mock" and accuracy 5. The
        // reply must carry the same id with an empty result, and both sides go through JSONObject
        // so that key order and spacing do not matter.
        server.sendToApp("{\"id\":\"1\",\"method\":\"MMPNative.mockLocation\",\"params\":"
                + "{\"latitude\":39.9,\"longitude\":116.4,\"provider\":\"mock\",\"accuracy\":5}}");
        assertEquals(new JSONObject("{\"id\":\"1\",\"result\":{}}").toString(),
                new JSONObject(server.received.poll(30, TimeUnit.SECONDS)).toString());

        // The wrapped loader would report 30.0, 120.0 from gps. While a mock point is set, the
        // wrapper must answer with the mock point instead.
        MsiLocationLoader loader = creator().createMsiLocationLoader(fixAt(30.0, 120.0), new LocationLoaderConfig());
        MsiLocation mocked = locate(loader);
        assertEquals(39.9, mocked.latitude, 1e-9);
        assertEquals(116.4, mocked.longitude, 1e-9);
        assertEquals("mock", mocked.provider);

        // Once restoreLocation has been answered, the same loader passes the real gps point
        // through again.
        server.sendToApp("{\"id\":\"2\",\"method\":\"MMPNative.restoreLocation\"}");
        assertNotNull(server.received.poll(30, TimeUnit.SECONDS));
        MsiLocation real = locate(loader);
        assertEquals(30.0, real.latitude, 1e-9);
        assertEquals("gps", real.provider);
    }

    @Test
    public void instantLoaderTakesTheSequenceInTurnAndStopStartsItOver() throws Exception {
        // A sequence of two points, latitude 1 and then 2; no longitudes are given.
        server.sendToApp("{\"id\":\"3\",\"method\":\"MMPNative.setLocationSequence\",\"params\":{\"locations\":"
                + "[{\"latitude\":1},{\"latitude\":2}]}}");
        assertNotNull(server.received.poll(30, TimeUnit.SECONDS));
        LocationLoaderConfig config = new LocationLoaderConfig();
        config.loadStrategy = LocationLoaderConfig.LoadStrategy.instant_forground;
        MsiLocationLoader loader = creator().createMsiLocationLoader(fixAt(30.0, 120.0), config);

        // With the instant strategy, three calls give 1, 2 and then 1 again, so the sequence
        // starts over after its last point.
        assertEquals(1.0, locate(loader).latitude, 1e-9);
        assertEquals(2.0, locate(loader).latitude, 1e-9);
        assertEquals(1.0, locate(loader).latitude, 1e-9);
        // The position after three calls would give 2 next. Getting 1 instead shows that stop
        // resets the sequence to its start.
        loader.stop();
        assertEquals(1.0, locate(loader).latitude, 1e-9);
    }

    @Test
    public void sendAutoMessageGoesToTheServer() throws Exception {
        // Exactly one ServiceApi must be registered under sendAutoMessage.
        List<ServiceApi> apis = ServiceLoader.getServices(ServiceApi.class, "sendAutoMessage");
        assertEquals(1, apis.size());
        JSONObject[] answer = new JSONObject[1];
        // answer is checked as soon as invoke returns, so success must be reported synchronously.
        // onFail throws, which turns a failed call into a test failure.
        apis.get(0).invoke("sendAutoMessage", new JSONObject("{\"event\":\"tap\"}"), new IApiCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                answer[0] = result;
            }

            @Override
            public void onFail(JSONObject error) {
                throw new AssertionError("failed");
            }
        });
        assertNotNull(answer[0]);
        // The server must receive the params JSON exactly as the page sent it.
        assertEquals("{\"event\":\"tap\"}", server.received.poll(30, TimeUnit.SECONDS));
    }

    /**
     * Looks up the creator under the mock_location_loader_creator key and requires exactly one.
     */
    private static IMockLocationLoaderCreator creator() {
        List<IMockLocationLoaderCreator> creators = ServiceLoader.getServices(IMockLocationLoaderCreator.class, "mock_location_loader_creator");
        assertEquals(1, creators.size());
        return creators.get(0);
    }

    /**
     * The returned loader calls back at once with code 0, the given point and provider "gps", so a
     * passed-through point can be told apart from a mock one.
     */
    private static MsiLocationLoader fixAt(double latitude, double longitude) {
        return new MsiLocationLoader() {
            @Override
            public void onLocation(MsiLocationCallback callback, String bizName) {
                MsiLocation location = new MsiLocation();
                location.latitude = latitude;
                location.longitude = longitude;
                location.provider = "gps";
                callback.onLocationResult(0, location, null);
            }

            @Override
            public void stop() {
            }
        };
    }

    /**
     * The location is read right after onLocation returns, so the loader must call back
     * synchronously; a loader that answers later fails the non-null check.
     */
    private static MsiLocation locate(MsiLocationLoader loader) {
        MsiLocation[] out = new MsiLocation[1];
        loader.onLocation((code, location, errMsg) -> out[0] = location, "biz");
        assertTrue(out[0] != null);
        return out[0];
    }

    /** The desktop automation server that drives the app in a test run, on loopback. */
    private static final class AutomationServer extends WebSocketServer {
        /**
         * These queues let the test thread wait on the server's threads. started gets one entry on
         * start, opened gets each new connection, and received gets each text message.
         */
        final BlockingQueue<Boolean> started = new LinkedBlockingQueue<>();
        final BlockingQueue<WebSocket> opened = new LinkedBlockingQueue<>();
        final BlockingQueue<String> received = new LinkedBlockingQueue<>();
        /**
         * The latest connection is set on open and read by sendToApp on the test thread, so it is
         * volatile.
         */
        private volatile WebSocket app;

        AutomationServer(InetSocketAddress address) {
            super(address);
            setReuseAddr(true);
        }

        void sendToApp(String message) {
            // Needs a connection that is already open; the before-step waits for one.
            app.send(message);
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            app = conn;
            opened.add(conn);
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            received.add(message);
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
        }

        @Override
        public void onStart() {
            started.add(Boolean.TRUE);
        }
    }
}
