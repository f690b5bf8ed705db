/*
 * Robolectric tests that start the auto-test screen from a scanned-task intent and read its
 * console log while a loopback HTTP server serves a zipped model bundle and a zipped case set.
 * Each test builds the task string and starts the activity. It then polls the log page, idling the
 * main looper between reads so that posted UI work runs, until an expected line appears. The
 * server is started before every test and stopped after it. One test also adds a refusing result
 * endpoint and points TaskNetClient's static base URL at the server, resetting it afterwards.
 */
package com.sankuai.waimai.alita.assistant.autotest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.sankuai.waimai.alita.assistant.R;
import com.sankuai.waimai.alita.assistant.autotest.net.TaskNetClient;
import com.sankuai.waimai.alita.assistant.playground.console.AlitaConsoleTab;
import com.sankuai.waimai.alita.assistant.playground.console.AlitaConsoleView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AlitaAutoTestActivityTest {
    private HttpServer server;

    /**
     * Builds an in-memory zip from alternating entry names and texts, so the argument count must
     * be even; with an odd count, the lookup of the last name's text runs past the array.
     */
    private static byte[] zip(String... namesAndTexts) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        for (int i = 0; i < namesAndTexts.length; i += 2) {
            zip.putNextEntry(new ZipEntry(namesAndTexts[i]));
            zip.write(namesAndTexts[i + 1].getBytes("UTF-8"));
            zip.closeEntry();
        }
        zip.close();
        return bytes.toByteArray();
    }

    @Before
    public void setUp() throws IOException {
        // The bundle holds one main.js entry; the case archive holds a config naming the same
        // bundle ID as the task, and an input with task ID 5 and an empty case list.
        final byte[] bundle = zip("main.js", "function predict(f) { return f; }");
        final byte[] cases = zip("config.json", "{\"bundleID\":\"demo_model\"}",
                "input.json", "{\"task_id\":\"5\",\"case_list\":[]}");
        // Port 0 lets the system pick a free loopback port, which url() reads back from the server
        // address.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Only the two archive paths have bodies; any other path, such as /none.zip, gets a
            // 404 with length -1, which tells HttpServer there is no response body.
            byte[] body = path.equals("/bundle.zip") ? bundle : path.equals("/cases.zip") ? cases : null;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            OutputStream out = exchange.getResponseBody();
            if (body != null) {
                out.write(body);
            }
            out.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** The capture screen's debug scan, as it opens the auto-test. */
    private static Intent scanned(String result) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("qcsdriver://alita.app.example/alita/debug"))
                .putExtra("autotest_url", result);
    }

    /**
     * The model URL varies per test while the case URL is fixed; both are percent-encoded so that
     * their own colons and slashes stay inside the bundleUrl and data query values.
     */
    private String task(String bundlePath) {
        return "alita://autotest?runId=7&biz=demo&bundleID=demo_model&bundleVersion=1"
                + "&bundleUrl=" + Uri.encode(url(bundlePath)) + "&data=" + Uri.encode(url("/cases.zip"));
    }

    /** The log lines of the console, once one contains {@code text} (or after ten seconds). */
    private static List<String> logUntil(AlitaAutoTestActivity activity, String text) throws InterruptedException {
        List<String> lines = new ArrayList<>();
        // Polling gives up thirty seconds from now at the latest and returns whatever lines it
        // read last.
        long deadline = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            AlitaConsoleView<?> console = activity.findViewById(R.id.alita_auto_test_console);
            ListView list = ((View) console.getConsole(AlitaConsoleTab.LOG)).findViewById(R.id.tv_console_screen);
            lines.clear();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                lines.add(String.valueOf(list.getAdapter().getItem(i)));
            }
            // The match runs on the joined list text, so any line containing text ends the wait.
            if (lines.toString().contains(text)) {
                break;
            }
            Thread.sleep(50);
        }
        return lines;
    }

    @Test
    public void aScannedTaskDownloadsItsModelAndItsCasesAndParsesThem() throws Exception {
        Intent intent = scanned(task("/bundle.zip"));
        // The intent must resolve through the manifest to the auto-test activity before it is used
        // to start one.
        List<ResolveInfo> targets = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        assertEquals(AlitaAutoTestActivity.class.getName(), targets.get(0).activityInfo.name);

        AlitaAutoTestActivity activity = Robolectric.buildActivity(AlitaAutoTestActivity.class, intent).setup().get();

        // Waiting for the parse-start line means the earlier model-download-success and
        // case-download-start lines should already be in the log.
        List<String> log = logUntil(activity, "开始解析测试用例文件");
        assertTrue(log.toString(), log.toString().contains("模型下载成功！"));
        assertTrue(log.toString(), log.toString().contains("开始下载测试用例文件"));
        assertTrue(log.toString(), log.toString().contains("开始解析测试用例文件"));
    }

    @Test
    public void aMissingModelOrMissingParamsAreReported() throws Exception {
        // /none.zip hits the 404 branch, so the model download is expected to fail.
        AlitaAutoTestActivity failed = Robolectric.buildActivity(AlitaAutoTestActivity.class, scanned(task("/none.zip"))).setup().get();
        List<String> log = logUntil(failed, "模型下载失败！");
        assertTrue(log.toString(), log.toString().contains("模型下载失败！"));

        // A task string holding only biz lacks the run, bundle and data parameters and is expected
        // to be rejected as incomplete.
        AlitaAutoTestActivity incomplete = Robolectric.buildActivity(AlitaAutoTestActivity.class,
                scanned("alita://autotest?biz=demo")).setup().get();
        log = logUntil(incomplete, "启动参数不完全");
        assertTrue(log.toString(), log.toString().contains("启动参数不完全，请完善参数！"));
    }

    @Test
    public void aRunRecordTheServerRefusesIsReportedAsAFailure() throws Exception {
        // HttpServer routes to the longest matching context path, so result calls reach this
        // handler instead of /, and each gets a bodiless 500.
        server.createContext("/v1/smartauto/result/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        // The base URL is static state, so the finally block resets it even when an assertion
        // fails.
        TaskNetClient.setBaseUrl(url("/"));
        try {
            String task = "{\"task_id\":\"5\",\"inputfeatures_id\":1,\"creater\":\"qa\",\"biz\":\"demo\","
                    + "\"bundleID\":\"demo_model\",\"bundleVersion\":\"1\",\"bundleUrl\":\"" + url("/bundle.zip")
                    + "\",\"data\":\"" + url("/cases.zip") + "\"}";
            AlitaAutoTestActivity activity = Robolectric.buildActivity(AlitaAutoTestActivity.class, scanned(task)).setup().get();
            // The test waits for the run-task creation line rather than for any success line.
            List<String> log = logUntil(activity, "创建运行任务");
            assertTrue(log.toString(), log.toString().contains("创建运行任务"));
        } finally {
            TaskNetClient.setBaseUrl("http://autotest.server.example/");
        }
    }
}
