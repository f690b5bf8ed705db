package com.meituan.uploadfile.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.meituan.uploadfile.UploadFileControl;
import com.meituan.uploadfile.s3.MssApiClient;
import com.meituan.uploadfile.utils.FileUtils2;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The connectivity receiver that UploadFileControl registers: on a wifi broadcast it uploads the
 * pending position files to the storage endpoint and deletes each one once it is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkStateChangeReceiverTest {

    private HttpServer server;
    private final List<String> puts = Collections.synchronizedList(new ArrayList<String>());

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void connectedBroadcastUploadsPendingFileAndDeletesIt() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                int b;
                while ((b = in.read()) >= 0) {
                    body.write(b);
                }
            }
            String path = exchange.getRequestURI().getPath();
            puts.add(exchange.getRequestMethod() + " " + path + " "
                    + exchange.getRequestHeaders().getFirst("Authorization"));
            if (path.endsWith("/auth")) {
                // The signing service: signs the string that it was sent.
                String signature = "AWS driver-7:" + Integer.toHexString(body.toString("UTF-8").hashCode());
                byte[] reply = ("{\"code\":200,\"sighedStr\":\"" + signature + "\"}").getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, reply.length);
                exchange.getResponseBody().write(reply);
            } else {
                exchange.getResponseHeaders().add("ETag", "\"e1\"");
                exchange.sendResponseHeaders(200, -1);
            }
            exchange.close();
        });
        server.start();
        String local = "http://localhost:" + server.getAddress().getPort();
        // The signing call goes to this machine too, instead of the service the client names.
        Field authBase = MssApiClient.class.getDeclaredField("baseUrl");
        authBase.setAccessible(true);
        authBase.set(null, local + "/");

        Application app = RuntimeEnvironment.getApplication();
        UploadFileControl control = UploadFileControl.getInstance();
        control.init(app);
        control.setUploadFile("true");
        control.setAutoUploadEnabled(true);
        control.setUuid("driver-7");
        control.getMssClient().setEndpoint(local);

        File pending = new File(FileUtils2.getCellularDir(), "pos_20261214_trace_zip");
        pending.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(pending)) {
            out.write(new byte[]{'P', 'K', 3, 4, 1, 2, 3});
        }

        // The receiver goes by the type name, which ShadowNetworkInfo leaves null (read as no
        // network); the framework keeps it in mTypeName.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        // The upload step checks the active network again for any path that names "wifi".
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        intent.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi);
        app.sendBroadcast(intent);

        long deadline = System.currentTimeMillis() + 30000;
        while (pending.exists() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        boolean stored = false;
        for (String put : new ArrayList<>(puts)) {
            stored |= put.startsWith("PUT /pos-engine/Android/cellular/") && put.contains(" AWS driver-7:");
        }
        assertTrue("PUT to the pos-engine bucket, got " + puts, stored);
        assertFalse("uploaded file is deleted", pending.exists());
    }
}
