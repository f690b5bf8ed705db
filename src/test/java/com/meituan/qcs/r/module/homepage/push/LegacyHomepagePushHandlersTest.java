/*
 * Sends homepage pushes over HTTP to the test server's "push/send" route and checks that handlers
 * registered the legacy way receive them. setUp registers a shark push connector for topic
 * "QCSAndroidPush", turns the push network off, and binds the "MessageCenter" type to
 * HomepagePushHandler with HomepageMessage as payload class; tearDown removes that binding. Each
 * test subscribes to a handler's observable, triggers it, and waits with waitUntil, which idles
 * the main looper, before unsubscribing.
 */
package com.meituan.qcs.r.module.homepage.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.meituan.qcs.commonpush.CommonPush;
import com.meituan.qcs.commonpush.CommonPushFacade;
import com.meituan.qcs.r.module.homepage.HomePageManager;
import com.meituan.qcs.r.module.homepage.module.HomepageMessage;
import com.meituan.qcs.rider.module.homepage.push.ChangeDistypeHandler;
import com.meituan.qcs.sharkpush.SharkPushConnector;
import com.meituan.qcs.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Subscription;

/**
 * The homepage's typed pushes as the legacy start registers them, sent through the push stand-in
 * to the shark channel.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyHomepagePushHandlersTest {

    /**
     * A new server for each test, stopped in tearDown.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.withAllRoutes().start();
        Application app = RuntimeEnvironment.getApplication();
        CommonPushFacade.registerClient(2, new SharkPushConnector("uuid-7", Arrays.asList("QCSAndroidPush")));
        CommonPushFacade.setNetworkEnabled(app, false);
        CommonPush.getInstance().registerHandlerByType("MessageCenter", HomepagePushHandler.getInstance(), HomepageMessage.class);
    }

    @After
    public void tearDown() {
        // Unbinding the handler keeps it out of later tests in the same process.
        CommonPushFacade.unsubscribe("MessageCenter", HomepagePushHandler.getInstance());
        server.stop();
    }

    @Test
    public void aMessageCenterPushReachesTheSubjectWithItsCardLines() throws Exception {
        List<HomepageMessage> received = new ArrayList<>();
        // subject is the handler's stream; each parsed message is added to received.
        Subscription subscription = HomepagePushHandler.getInstance().subject.subscribe(received::add);

        // data is passed already escaped because send puts it inside the JSON string of the push's
        // message field.
        send("MessageCenter", "legacy-1", "{\\\"primaryData\\\":\\\"p\\\",\\\"secondaryData\\\":\\\"s\\\"}");

        assertTrue(waitUntil(() -> received.size() >= 1));
        subscription.unsubscribe();
        assertEquals("p", received.get(0).primaryData);
        assertEquals("s", received.get(0).secondaryData);
    }

    @Test
    public void aDispatchTypeChangeWithTheWorkbenchOnSignalsFlutter() throws Exception {
        // Precondition: the footer config's cache flag must be on; the test name calls this the
        // workbench being on.
        assertTrue(HomePageManager.getInstance().getFooterConfig().isCacheEnabled());
        AtomicInteger signals = new AtomicInteger();
        Subscription subscription = ChangeDistypeHandler.getDispatchTypeObservable().subscribe(o -> signals.incrementAndGet());

        // In this process the shell's start bound "ChangeDistype" to its own payload class first
        // (the first class of a type wins), so the message is handed in as the legacy start reads it.
        HomepageMessage message = new HomepageMessage();
        message.primaryData = "p";
        DisTypeChangeHandler.getInstance().onData(message);

        // Passes once ChangeDistypeHandler's dispatch-type observable has emitted at least once.
        assertTrue(waitUntil(() -> signals.get() >= 1));
        subscription.unsubscribe();
    }

    /**
     * Builds the push in three layers: data inside the escaped "message" string, which sits in
     * "extra" with the type and id, and the whole push goes as the string property "message" of
     * the POST body with topic "QCSAndroidPush". For example, type "MessageCenter" and id
     * "legacy-1" appear as messageDataType and msgid.
     */
    private void send(String type, String id, String data) throws Exception {
        String push = "{\"title\":\"t\",\"content\":\"c\",\"extra\":{\"version\":\"2\",\"messageType\":\"2\","
                + "\"messageDataType\":\"" + type + "\",\"msgid\":\"" + id + "\","
                + "\"message\":\"{\\\"data\\\":" + data + "}\"}}";
        JsonObject body = new JsonObject();
        body.addProperty("topic", "QCSAndroidPush");
        body.addProperty("message", push);
        HttpURLConnection connection = (HttpURLConnection) new URL(server.apiUrl() + "push/send").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        OutputStream out = connection.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        // Reads the whole reply; it must contain "delivered":1, and otherwise the assertion
        // message shows the reply.
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        String answer = bytes.toString("UTF-8");
        assertTrue(answer, answer.contains("\"delivered\":1"));
    }

    /**
     * Up to 100 rounds of idling the main looper and sleeping 50 ms, about 5 s. It returns the
     * final check so the caller decides whether to fail.
     */
    private static boolean waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return done.call();
    }
}
