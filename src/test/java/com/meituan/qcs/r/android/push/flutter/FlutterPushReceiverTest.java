/*
 * Attaches the plugin bridge to a recording BinaryMessenger, registers a shark push client for
 * topic QCSAndroidPush, and adds FlutterPushReceiver as a listener. The test then posts a push to
 * the server's push/send route over HTTP and polls the messenger for a "receivePushMessage" call
 * carrying the push. Setup order matters: the bridge and client must exist before the push is
 * sent.
 */
package com.meituan.qcs.r.android.push.flutter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.meituan.qcs.commonpush.CommonPushFacade;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.plugins.FlutterPluginBridge;
import com.meituan.qcs.sharkpush.SharkPushConnector;
import com.meituan.qcs.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;

/**
 * The push listener that the shell's push start adds (PushInitializer: FlutterPushReceiver): a
 * push sent through the push stand-in to the shark channel is handed to the Flutter side as
 * "receivePushMessage" on the app's method channel.
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterPushReceiverTest {

    private StandInServer server;
    /**
     * Records every outgoing channel call; the poll below scans them.
     */
    private final BinaryMessenger messenger = new BinaryMessenger();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.withAllRoutes().start();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // The engine binding is built on the recording messenger, so the bridge's method-channel
        // calls land in sentCalls().
        new FlutterPluginBridge().onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(app, messenger, null, null));
        // The connector's topic list holds the same topic that the request body names.
        CommonPushFacade.registerClient(2, new SharkPushConnector("uuid-1", Arrays.asList("QCSAndroidPush")));
        CommonPushFacade.setNetworkEnabled(app, false);
        CommonPushFacade.addListener(FlutterPushReceiver.getInstance());
    }

    @After
    public void tearDown() {
        // The facade's listeners are held through static calls and outlive the test in the shared
        // process, so the singleton receiver is removed.
        CommonPushFacade.removeListener(FlutterPushReceiver.getInstance());
        server.stop();
    }

    @Test
    public void aPushReachesTheFlutterSide() throws Exception {
        // The "message" inside "extra" is itself a JSON string, escaped twice. "WorkNotice" is
        // what the final assertion looks for.
        String push = "{\"title\":\"t\",\"content\":\"c\",\"extra\":{\"version\":\"2\",\"messageType\":\"2\","
                + "\"messageDataType\":\"WorkNotice\",\"msgid\":\"shell-flutter-1\","
                + "\"message\":\"{\\\"data\\\":{}}\"}}";
        JsonObject body = new JsonObject();
        body.addProperty("topic", "QCSAndroidPush");
        body.addProperty("message", push);
        // Posts to the server's push/send route with the topic and the push text as fields.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.apiUrl() + "push/send").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        OutputStream out = connection.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        InputStream in = connection.getInputStream();
        // Reading the answer to its end lets the request complete before polling starts.
        while (in.read() >= 0) {
            // the answer is not needed
        }
        in.close();

        String sent = null;
        // Up to 100 rounds of 50 ms (about 5 s). Each round runs main-looper tasks and then scans
        // all recorded calls; a later matching call overwrites an earlier one.
        for (int i = 0; i < 100 && sent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (BinaryMessenger.Sent call : messenger.sentCalls()) {
                if ("receivePushMessage".equals(call.call.method)) {
                    sent = String.valueOf(call.call.arguments);
                }
            }
            Thread.sleep(50);
        }
        // The message shows the arguments received, or "null" if none arrived.
        assertTrue(String.valueOf(sent), sent != null && sent.contains("WorkNotice"));
    }
}
