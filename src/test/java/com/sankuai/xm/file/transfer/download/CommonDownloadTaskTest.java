/*
 * Runs CommonDownloadTask against a JDK HttpServer on a free loopback port. One path answers 200
 * with a fixed body, the other answers 404 with no body. Each test initialises the FileManager,
 * builds a task for a target under the app's files directory, then calls initTaskInfo and start.
 * It checks the return code, the task's state or result code, and the file on disk.
 */
package com.sankuai.xm.file.transfer.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sankuai.xm.file.FileManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CommonDownloadTaskTest {
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        FileManager.getInstance().init(RuntimeEnvironment.getApplication());
        // Port 0 lets the system choose a free port; base reads the chosen port back after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/voice.amr", exchange -> {
            byte[] body = "rider voice note".getBytes(StandardCharsets.UTF_8);
            // Giving the body length sends a Content-Length, so the client reads exactly this
            // body.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/gone", exchange -> {
            // A length of -1 tells HttpServer there is no body; close ends the exchange.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void downloadsTheFileToItsPlace() throws Exception {
        // The im subdirectory is not created by the test, so the task has to create it to write
        // the file.
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "im/voice.amr");
        CommonDownloadTask task = new CommonDownloadTask("voice", target.getPath(), base + "/voice.amr",
                Collections.<String, Object>emptyMap());
        task.initTaskInfo();

        assertEquals(0, task.start());

        // After start returns 0 the task is expected in state 7, with the served bytes written to
        // the target.
        assertEquals(7, task.getState());
        assertEquals("rider voice note", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void missingFileFailsTheTransferAndLeavesNoFile() {
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "im/gone.amr");
        CommonDownloadTask task = new CommonDownloadTask("voice", target.getPath(), base + "/gone",
                Collections.<String, Object>emptyMap());
        task.initTaskInfo();

        // A 404 makes start return 11005 and keep the same code as the result; no file may be left
        // at the target afterwards.
        assertEquals(11005, task.start());

        assertEquals(11005, task.getResultCode());
        assertFalse(target.exists());
    }
}
