/*
 * Runs real downloads against a local HTTP server and checks both outcomes reported to a task's
 * listener. setUp serves /file.txt with a 200 body and every other path with a 404 body, then
 * initializes StaticTunnel. download builds a task on DownloadManager, enqueues it and blocks
 * until the listener's onSuccess or onError fires. A success leaves the body in the target file
 * and its path in the result; a failure carries the HTTP status and the response body.
 */
package com.sankuai.statictunnel.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sankuai.statictunnel.StaticTunnel;
import com.sankuai.statictunnel.Tunnel.TunnelConfig;
import com.sankuai.statictunnel.common.DownloadListener;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    private HttpServer server;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, which is read back from getAddress() when the
        // URL is built; binding to loopback keeps the server local.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Only this exact path is found; any other path gets the 404 body.
                boolean found = exchange.getRequestURI().getPath().equals("/file.txt");
                byte[] body = (found ? "hello tunnel" : "no such file").getBytes(StandardCharsets.UTF_8);
                // The body's byte count is sent as the content length, so the client reads exactly
                // these bytes.
                exchange.sendResponseHeaders(found ? 200 : 404, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        StaticTunnel.init(RuntimeEnvironment.getApplication(), 10, "union");
    }

    @After
    public void tearDown() {
        // Stopped with no delay so each test's server and port are released before the next setUp.
        server.stop(0);
    }

    /**
     * succeeded is an out-parameter that only onSuccess sets; the returned result comes from
     * whichever callback fired.
     */
    private DownloadResult download(String path, String filePath, final boolean[] succeeded) throws Exception {
        TunnelConfig config = new TunnelConfig();
        // The test server speaks only plain HTTP, so the http URL must not be turned into https.
        config.setHttpToHttps(false);
        // The listener runs on another thread, so the latch makes the test wait and the
        // AtomicReference carries the result back.
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<DownloadResult> outcome = new AtomicReference<>();
        new DownloadTask.Builder()
                .setDownloadManager(DownloadManager.getInstance(config))
                .setUrl("http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + path)
                .setFilePath(filePath)
                .setTaskListener(new DownloadListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(long downloadSize, int progress) {
                    }

                    @Override
                    public void onSuccess(DownloadResult result) {
                        succeeded[0] = true;
                        outcome.set(result);
                        done.countDown();
                    }

                    @Override
                    public void onError(DownloadResult result) {
                        outcome.set(result);
                        done.countDown();
                    }
                })
                .build()
                .enqueue();
        // Fails the test if neither callback fires within 20 seconds, instead of hanging.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return outcome.get();
    }

    @Test
    public void aDownloadIsSavedToItsFileAndAMissingOneFailsWithItsStatus() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.txt");
        boolean[] succeeded = {false};
        DownloadResult saved = download("/file.txt", target.getPath(), succeeded);
        assertTrue(succeeded[0]);
        assertEquals("hello tunnel", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
        // On success the result's url field holds the saved file's path.
        assertEquals(target.getPath(), saved.url);

        boolean[] missingSucceeded = {false};
        // No target file is given; the 404 comes back through onError with the status code and the
        // server's body as its data.
        DownloadResult missing = download("/gone.txt", "", missingSucceeded);
        assertFalse(missingSucceeded[0]);
        assertEquals(404, missing.getCode());
        assertEquals("no such file", new String(missing.getData(), StandardCharsets.UTF_8));
    }
}
