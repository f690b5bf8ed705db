/*
 * Runs the URL-connection HTTP service against a local test server with an executor that runs each
 * task on the calling thread, and records callbacks in order. One test posts a JSON body of 10000
 * text characters to an echo route and checks upload progress, the echoed query and body, and that
 * no task is left running. The other points at a closed port and expects a failure with status
 * -102, no result and an exception.
 */
package com.dianping.dataservice.http.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dianping.dataservice.ProgressCallback;
import com.dianping.dataservice.http.HttpRequest;
import com.dianping.dataservice.http.HttpRequestImpl;
import com.dianping.dataservice.http.HttpResponse;
import com.meituan.qcs.standin.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The URL-connection HTTP service runs a request as a task and tells its callback how it went. */
@RunWith(RobolectricTestRunner.class)
public class HttpServiceImplTest {

    private StandInServer server;
    private HttpServiceImpl service;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.withAllRoutes().start();
        // Runnable::run as the executor makes exec run each task inside the call itself, with no
        // background thread.
        service = new HttpServiceImpl(RuntimeEnvironment.getApplication(), Runnable::run);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void postsALongBodyReportingUploadProgressThenFinishes() throws Exception {
        StringBuilder text = new StringBuilder();
        // Ten-character chunks are added until the text reaches 10000 characters, which is 1000
        // chunks, before it is wrapped in JSON.
        while (text.length() < 10000) {
            text.append("0123456789");
        }
        byte[] body = new JSONObject().put("text", text.toString()).toString().getBytes(StandardCharsets.UTF_8);
        HttpRequest request = new HttpRequestImpl(server.apiUrl() + "web/echo?from=dp", "POST",
                new ByteArrayInputStream(body), null);
        Recorder recorder = new Recorder();

        service.exec(request, recorder);
        shadowOf(Looper.getMainLooper()).idle();

        // Only start and finish are recorded, and the last progress call must give the whole body
        // length as both count and total.
        assertEquals(List.of("start", "finish"), recorder.ends);
        assertEquals(body.length, recorder.lastCount);
        assertEquals(body.length, recorder.lastTotal);
        assertEquals(200, recorder.response.statusCode());
        JSONObject echoed = new JSONObject(new String((byte[]) recorder.response.result(), StandardCharsets.UTF_8))
                .getJSONObject("data");
        assertEquals("dp", echoed.getJSONObject("query").getString("from"));
        assertEquals(text.toString(), echoed.getJSONObject("body").getString("text"));
        // No task may still be counted as running once it has finished.
        assertEquals(0, service.getRunningTaskCount());
    }

    @Test
    public void aRefusedConnectionFailsWithTheHostCode() throws Exception {
        int port;
        // Binding a ServerSocket to port 0 gets a free port, and closing it leaves nothing
        // listening there, so the connection is refused.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        HttpRequest request = new HttpRequestImpl("http://localhost:" + port + "/x", "GET", null, null);
        Recorder recorder = new Recorder();

        service.exec(request, recorder);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("start", "fail"), recorder.ends);
        // -102 is the status the test expects for a refused connection, the result stays null and
        // the error holds the exception.
        assertEquals(-102, recorder.response.statusCode());
        assertNull(recorder.response.result());
        assertTrue(recorder.response.error() instanceof Exception);
    }

    /**
     * Keeps the order of the start, finish and fail calls, the last progress values and the final
     * response.
     */
    private static class Recorder implements ProgressCallback<HttpRequest, HttpResponse> {
        final List<String> ends = new ArrayList<>();
        HttpResponse response;
        int lastCount;
        int lastTotal;

        @Override
        public void onRequestStart(HttpRequest request) {
            ends.add("start");
        }

        @Override
        public void onRequestProgress(HttpRequest request, int count, int total) {
            lastCount = count;
            lastTotal = total;
        }

        @Override
        public void onRequestFinish(HttpRequest request, HttpResponse response) {
            ends.add("finish");
            this.response = response;
        }

        @Override
        public void onRequestFailed(HttpRequest request, HttpResponse response) {
            ends.add("fail");
            this.response = response;
        }
    }
}
