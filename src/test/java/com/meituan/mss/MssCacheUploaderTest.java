/*
 * Runs MssCacheUploader against a JDK HttpServer on the loopback address that logs each request
 * path and answers every request with the JSON held in answer. The app and media contexts,
 * NetworkManager and QcsServiceClient are initialised first. The client's baseUrl is then pointed
 * at the server, its retrofit field is cleared and the uploader's base path is set to a temporary
 * folder. A submission answered with code 5 leaves a record file named after the session id with a
 * .tc suffix, and replaying that file once the server answers code 1 deletes it. Uploads run off
 * the test thread, so file changes are awaited by polling.
 */
package com.meituan.mss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.rtmp.base.net.NetworkManager;
import com.meituan.rtmp.base.net.QcsServiceClient;
import com.meituan.rtmp.base.util.AppContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The audio url submission against a loopback voice service: a refused live submission is stored
 * for replay.
 */
@RunWith(RobolectricTestRunner.class)
public class MssCacheUploaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    /**
     * The server's handler thread reads this, so volatile lets a change the test makes between
     * calls reach the next request.
     */
    private volatile String answer;
    /**
     * The server's thread appends to this and the test reads it, hence a copy-on-write list.
     */
    private final List<String> paths = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which getAddress reports when the base URL is
        // built.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                paths.add(exchange.getRequestURI().getPath());
                // Every request is answered with the current value, so each test sets answer
                // before it triggers an upload.
                byte[] body = answer.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                // The body length is sent up front, so the response has a fixed length and is not
                // chunked.
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        // The application's start sets the app's context as well as the media one.
        com.meituan.qcs.r.module.toolkit.AppContext.init(RuntimeEnvironment.getApplication());
        AppContext.init(RuntimeEnvironment.getApplication(), 1, "driver", 1, "1.0", "test");
        NetworkManager.getInstance().init(RuntimeEnvironment.getApplication());
        QcsServiceClient client = QcsServiceClient.getInstance();
        client.init(RuntimeEnvironment.getApplication());
        // The client names fixed hosts; the test points it at this machine.
        set(client, "baseUrl", "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/");
        set(client, "retrofit", null);
        MssCacheUploader.getInstance().setBasePath(folder.getRoot().getAbsolutePath());
    }

    @After
    public void tearDown() {
        // stop(0) closes the server without waiting for open exchanges to finish.
        server.stop(0);
    }

    private static void set(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    private static void await(File file, boolean exists) throws InterruptedException {
        // Polls up to 100 times, 100 ms apart, about ten seconds, until the file's existence
        // matches; it returns either way and leaves the check to the caller.
        for (int i = 0; i < 100 && file.exists() != exists; i++) {
            Thread.sleep(100);
        }
    }

    @Test
    public void refusedLiveSubmissionIsStoredForReplay() throws Exception {
        // A record is named after the session id with a .tc suffix.
        File record = new File(folder.getRoot(), "s1.tc");

        answer = "{\"code\":5,\"msg\":\"refused\"}";
        MssCacheUploader.getInstance().cacheAndUpload("http://mss/a.aac", "s1", 1000L, 2000L);
        await(record, true);
        assertTrue(record.exists());
        // The first request goes to the voice file submit path.
        assertEquals("/inf/voice/mss/file/submit", paths.get(0));
        List<String> lines = RecordStore.readRecords(folder.getRoot().getAbsolutePath(), "s1");
        assertEquals("http://mss/a.aac;1000;2000", lines.get(0));
    }

    @Test
    public void storedRecordsAreResentAndClearedOnceTheServiceTakesThem() throws Exception {
        File record = new File(folder.getRoot(), "match-1.tc");

        answer = "{\"code\":5,\"msg\":\"refused\"}";
        MssCacheUploader.getInstance().cacheAndUpload("http://mss/a.aac", "match-1", 1000L, 2000L);
        await(record, true);
        // The server now accepts, so replaying the stored file succeeds and the file is removed.
        answer = "{\"code\":1,\"msg\":\"ok\"}";
        MssCacheUploader.getInstance().uploadFromFile(record);
        await(record, false);
        assertFalse(record.exists());
    }
}
