/*
 * Robolectric tests that open the playground screen on a template URL served from loopback. The
 * screen downloads and runs the zipped main.js, and the tests read the log and network console
 * pages until enough lines arrive. The server answers every path with the current template and an
 * ETag header, or with an empty body when status is not 200. A separate case checks that a screen
 * started without a URL is finishing right after create.
 */
package com.sankuai.waimai.alita.assistant.playground;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.sankuai.waimai.alita.assistant.R;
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
public class AlitaPlaygroundActivityTest {
    private HttpServer server;
    /**
     * Set by the test thread and read by the server's handler thread, so both fields are volatile.
     */
    private volatile byte[] template;
    private volatile int status = 200;

    /**
     * Builds a zip with a single main.js entry holding the given script.
     */
    private static byte[] zip(String mainJs) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("main.js"));
        zip.write(mainJs.getBytes("UTF-8"));
        zip.closeEntry();
        zip.close();
        return bytes.toByteArray();
    }

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = status == 200 ? template : new byte[0];
            exchange.getResponseHeaders().add("ETag", "v1");
            // A length of -1 tells HttpServer there is no body, which is the case whenever the
            // body is empty.
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/template.zip";
    }

    /** The lines of a console page, once it holds at least {@code count}. */
    private static List<String> lines(AlitaPlaygroundActivity activity, AlitaConsoleTab tab, int count) throws InterruptedException {
        List<String> lines = new ArrayList<>();
        // Polling gives up thirty seconds from now at the latest, returning the lines last read
        // even if there are fewer than count.
        long deadline = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < deadline) {
            // Idling the main looper runs the UI updates posted by the download and by the script
            // before the list is read.
            shadowOf(Looper.getMainLooper()).idle();
            AlitaConsoleView<?> console = activity.findViewById(R.id.alita_auto_test_console);
            ListView list = ((View) console.getConsole(tab)).findViewById(R.id.tv_console_screen);
            lines.clear();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                lines.add(String.valueOf(list.getAdapter().getItem(i)));
            }
            if (lines.size() >= count) {
                break;
            }
            Thread.sleep(50);
        }
        return lines;
    }

    private static boolean anyContains(List<String> lines, String text) {
        for (String line : lines) {
            if (line.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aDownloadedTemplateRunsAndItsLogAndResultShowInTheConsole() throws Exception {
        // The script logs one line and evaluates 1 + 2, so the log should show the greeting and a
        // result line with 3.
        template = zip("console.log('hello ' + 'alita'); 1 + 2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlitaPlaygroundActivity.class)
                .putExtra(AlitaPlaygroundActivity.EXTRA_URL, url());
        AlitaPlaygroundActivity activity = Robolectric.buildActivity(AlitaPlaygroundActivity.class, intent).setup().get();

        // Two log lines are awaited, enough for both the console.log output and the result line.
        List<String> log = lines(activity, AlitaConsoleTab.LOG, 2);
        assertTrue(log.toString(), anyContains(log, "hello alita"));
        assertTrue(log.toString(), anyContains(log, "计算结果: number value: 3"));
        assertTrue(anyContains(lines(activity, AlitaConsoleTab.NETWORK, 1), "download template success"));
    }

    @Test
    public void aTemplateThatFailsToRunIsReportedAndNoUrlClosesTheScreen() throws Exception {
        // Calling an undefined function makes the script fail, which is expected to log a
        // calculation-error line.
        template = zip("undefinedFunction()");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlitaPlaygroundActivity.class)
                .putExtra(AlitaPlaygroundActivity.EXTRA_URL, url());
        AlitaPlaygroundActivity activity = Robolectric.buildActivity(AlitaPlaygroundActivity.class, intent).setup().get();
        assertTrue(anyContains(lines(activity, AlitaConsoleTab.LOG, 1), "计算错误"));

        // Without EXTRA_URL only create is run, and the screen is expected to be finishing
        // already.
        AlitaPlaygroundActivity empty = Robolectric.buildActivity(AlitaPlaygroundActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AlitaPlaygroundActivity.class)).create().get();
        assertTrue(empty.isFinishing());
    }
}
