/*
 * Drives FileDownloadActivity under Robolectric against a loopback HTTP server that is started
 * fresh for each test and serves two fixed bodies. Each test builds the screen from an intent
 * carrying the file's name, target path, size and URL, then taps the open button. It then sleeps
 * and idles the main looper in turn, so work posted back from the download can run before the
 * checks. The tests cover a text file that downloads and is shown, a download that fails, and a
 * finished file that a second tap opens instead of fetching again.
 */
package com.sankuai.xm.imui.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.TextView;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.imui.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class FileDownloadActivityTest {
    /**
     * Created in setUp and stopped in tearDown, so every test gets its own server on a fresh port.
     */
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // The download path goes through IMClient, so it is initialised with the Robolectric
        // application before any screen is built.
        IMClient.getInstance().init(RuntimeEnvironment.getApplication());
        // Port 0 lets the system pick a free port, which the tests read back through getAddress; a
        // backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/report.pdf", exchange -> {
            // The body is 20 bytes, the size the report test puts in its intent.
            byte[] body = "%PDF-1.4 trip report".getBytes(StandardCharsets.UTF_8);
            // Passing the body length sends a fixed Content-Length, so the client knows where the
            // file ends.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/notes.txt", exchange -> {
            // This body is 26 bytes, the size the text test puts in its intent and expects to see
            // on the button.
            byte[] body = "hello from the file server".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        // A delay of 0 closes the server at once instead of waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void downloadsTheFileOnTapAndShowsItsText() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        // Any file left at this path is deleted so the screen starts in its not-yet-downloaded
        // state.
        target.delete();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/notes.txt";
        Intent intent = new Intent()
                .putExtra("name", "notes.txt")
                .putExtra("filePath", target.getAbsolutePath())
                .putExtra("size", 26L)
                .putExtra("url", url);
        FileDownloadActivity screen = Robolectric.buildActivity(FileDownloadActivity.class, intent).setup().get();

        Button open = screen.findViewById(R.id.btn_file_download_open);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_file_download).getVisibility());
        // The button label carries the size from the intent, here 26 shown as 26B.
        assertEquals("下载(26B)", open.getText().toString());

        open.performClick();
        // The download finishes away from the test thread, so the loop sleeps, then idles the main
        // looper to run what was posted back, until the text view fills or 30 seconds pass.
        long deadline = System.currentTimeMillis() + 30000;
        TextView text = screen.findViewById(R.id.uisdk_file_download_show_text_with_textview);
        while (System.currentTimeMillis() < deadline && text.getText().length() == 0) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The file must now exist at the path from the intent, and its text must be shown in the
        // text panel.
        assertTrue(target.isFile());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_file_download_show_text).getVisibility());
        assertEquals("hello from the file server", text.getText().toString());
    }

    @Test
    public void aFailedDownloadLeavesTheDownloadButton() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.txt");
        target.delete();
        // No context serves /missing.txt, so the server answers 404 and the download fails.
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/missing.txt";
        Intent intent = new Intent()
                .putExtra("name", "missing.txt")
                .putExtra("filePath", target.getAbsolutePath())
                .putExtra("size", 10L)
                .putExtra("url", url);
        FileDownloadActivity screen = Robolectric.buildActivity(FileDownloadActivity.class, intent).setup().get();
        // A one-element array lets the anonymous listener count failures, since a captured local
        // must be effectively final.
        final int[] failures = {0};
        IMClient.getInstance().addDownloadListener(new IMClient.DownloadListener() {
            @Override
            public void onSuccess(String u, String filePath) {
            }

            @Override
            public void onProgress(String u, int percent) {
            }

            @Override
            public void onFailure(String u, int code, String msg) {
                failures[0]++;
            }
        });

        screen.findViewById(R.id.btn_file_download_open).performClick();
        long deadline = System.currentTimeMillis() + 30000;
        // This loop only sleeps; the main looper is idled once afterwards so the screen's failure
        // handling posted there runs before the checks.
        while (System.currentTimeMillis() < deadline && failures[0] == 0) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one failure, no file at the target path, and the download panel still visible.
        assertEquals(1, failures[0]);
        assertTrue(!target.exists());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_file_download).getVisibility());
    }

    @Test
    public void aDownloadedFileIsOpenedOnTheNextTap() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "report.pdf");
        target.delete();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/report.pdf";
        Intent intent = new Intent()
                .putExtra("name", "report.pdf")
                .putExtra("filePath", target.getAbsolutePath())
                .putExtra("size", 20L)
                .putExtra("url", url);
        FileDownloadActivity screen = Robolectric.buildActivity(FileDownloadActivity.class, intent).setup().get();
        Button open = screen.findViewById(R.id.btn_file_download_open);

        open.performClick();
        long deadline = System.currentTimeMillis() + 30000;
        // The change of button label shows the download has finished and the screen now treats the
        // file as kept.
        while (System.currentTimeMillis() < deadline && !"用其他应用打开".equals(open.getText().toString())) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(target.isFile());
        assertEquals("用其他应用打开", open.getText().toString());

        // The tap opens the file kept at the path rather than downloading it again; no viewer is
        // installed here, so a toast says so.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        open.performClick();
        // Runs the posted work so the toast exists by the time it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("对不起，您的手机里没有安装打开对应类型的应用", ShadowToast.getTextOfLatestToast());
    }
}
