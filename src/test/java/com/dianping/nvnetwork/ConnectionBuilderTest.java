/*
 * Drives ConnectionBuilder.build against a local server from StandInServer, started before and
 * stopped after each test. One test writes a JSON body through the returned HttpURLConnection and
 * checks that the echo route reports the method, query and body it received. The other stops the
 * server before building the connection and expects the failure to surface as an IOException. Both
 * pass the executor from NvUrlConnectionConfig.
 */
package com.dianping.nvnetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.meituan.qcs.standin.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** A URL connection on the NV network stack sends its request through the NV network service. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionBuilderTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.withAllRoutes().start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void postsTheWrittenBodyAndReadsTheAnswer() throws Exception {
        HttpURLConnection connection = ConnectionBuilder.build(new URL(server.apiUrl() + "web/echo?from=nv"),
                NvUrlConnectionConfig.getExecutor());
        connection.setRequestProperty("Content-Type", "application/json");
        // No request method is set; the echo below expects POST, so writing the body is what makes
        // this a POST.
        connection.getOutputStream().write("{\"orderId\":\"42\"}".getBytes(StandardCharsets.UTF_8));

        // getResponseCode sends the request, so the body has to be written before it.
        assertEquals(200, connection.getResponseCode());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the stream; the > 0 test ends the loop on that.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        // The echo route wraps what it received under data.
        JSONObject echoed = new JSONObject(out.toString("UTF-8")).getJSONObject("data");
        assertEquals("POST", echoed.getString("method"));
        assertEquals("nv", echoed.getJSONObject("query").getString("from"));
        assertEquals("42", echoed.getJSONObject("body").getString("orderId"));
        assertTrue(connection.getContentLength() > 0);
    }

    @Test
    public void aFailedRequestReadsAsAnIOException() throws Exception {
        URL url = new URL(server.apiUrl() + "web/echo");
        // Stopping the server before build leaves nothing listening, and getResponseCode must
        // report that as an IOException rather than another exception type.
        server.stop();
        HttpURLConnection connection = ConnectionBuilder.build(url,
                NvUrlConnectionConfig.getExecutor());
        try {
            connection.getResponseCode();
            fail("nothing answers");
        } catch (IOException expected) {
        }
    }
}
