/*
 * Starts a local server with all its routes before each test, stops it afterwards, and sends
 * pushes through it end to end. The test registers a SharkPushConnector as channel 2 on topic
 * QCSAndroidPush, turns the facade's network off and subscribes a callback for ChangeDestination.
 * Each push is posted as JSON to the server's push/send route. Delivery finishes off the test
 * thread, so the test alternates between idling the main looper and sleeping until the handler has
 * run. A second push carrying a JSON null driverId checks that such a message is still parsed and
 * dispatched.
 */
package com.meituan.qcs.commonpush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.qcs.commonpush.interfaces.MessageCallback;
import com.meituan.qcs.commonpush.model.CommonPushMessage;
import com.meituan.qcs.r.andorid.order.datasource.bean.DestinationChange;
import com.meituan.qcs.r.module.toolkit.AppContext;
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

/**
 * A push sent through the push stand-in reaches the shark push channel, is parsed and saved, and
 * is dispatched to the handler subscribed for its data type.
 */
@RunWith(RobolectricTestRunner.class)
public class SharkPushDispatchTest {

    /**
     * A fresh server is started for each test, so no server state carries over from one test to
     * the next.
     */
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
    public void pushOnSharkTopicReachesHandlerOfItsType() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // What the application's start sets before push starts.
        AppContext.init(app);
        // As the app's push start joins it: the channel is registered, then the manager starts
        // (which binds the generated push types), then topic handlers subscribe.
        CommonPushFacade.registerClient(2, new SharkPushConnector("uuid-1", Arrays.asList("QCSAndroidPush")));
        CommonPushFacade.setNetworkEnabled(app, false);
        final List<DestinationChange> received = new ArrayList<>();
        final List<String> types = new ArrayList<>();
        // onMessage collects the data type from the message extra and onData collects the parsed
        // payload; the types are checked after the first push.
        CommonPushFacade.subscribe("ChangeDestination", new MessageCallback<DestinationChange>() {
            @Override
            public void onMessage(CommonPushMessage<DestinationChange> message) {
                types.add(message.extra.messageDataType);
            }

            @Override
            public void onData(DestinationChange data) {
                received.add(data);
            }
        });

        // The inner message is a JSON string nested inside the outer push, hence the doubled
        // escapes. Its data fields become the orderId and address of the DestinationChange.
        String push = "{\"title\":\"t\",\"content\":\"c\",\"extra\":{\"version\":\"2\",\"messageType\":\"2\","
                + "\"messageDataType\":\"ChangeDestination\",\"msgid\":\"m-1\","
                + "\"message\":\"{\\\"data\\\":{\\\"orderId\\\":\\\"o-7\\\",\\\"address\\\":\\\"North Gate\\\",\\\"messageId\\\":\\\"m-1\\\",\\\"time\\\":1}}\"}}";
        JsonObject body = new JsonObject();
        body.addProperty("topic", "QCSAndroidPush");
        body.addProperty("message", push);
        // The reply's data.delivered count is expected to be 1 for this topic.
        JsonObject answer = post(server.apiUrl() + "push/send", body.toString());
        assertEquals(1, answer.getAsJsonObject("data").get("delivered").getAsInt());

        // The message is saved before dispatch; wait for the save to come back on the main thread.
        for (int i = 0; i < 100 && received.isEmpty(); i++) {
            // Up to 100 rounds of idling the main looper and then sleeping 50 ms, about five
            // seconds in all, until the handler has received the first payload.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, received.size());
        assertEquals("o-7", received.get(0).orderId);
        assertEquals("North Gate", received.get(0).address);
        assertEquals(Arrays.asList("ChangeDestination"), types);

        // The server leaves the next push's driver id out as a JSON null.
        body.addProperty("message", "{\"title\":\"t\",\"content\":\"c\",\"extra\":{\"version\":\"2\",\"messageType\":\"2\","
                + "\"messageDataType\":\"ChangeDestination\",\"msgid\":\"m-2\",\"driverId\":null,"
                + "\"message\":\"{\\\"data\\\":{\\\"orderId\\\":\\\"o-8\\\",\\\"messageId\\\":\\\"m-2\\\",\\\"time\\\":1}}\"}}");
        // The reply is not checked this time; the wait below serves as the check.
        post(server.apiUrl() + "push/send", body.toString());
        for (int i = 0; i < 100 && received.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(2, received.size());
        assertEquals("o-8", received.get(1).orderId);
    }

    /**
     * Posts the body as UTF-8 JSON and parses the whole reply as a JSON object. getInputStream
     * throws on an error status, which fails the calling test.
     */
    private static JsonObject post(String url, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        OutputStream out = connection.getOutputStream();
        out.write(json.getBytes("UTF-8"));
        out.close();
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        // Copies the reply in 1 KB chunks until read signals end of stream with -1.
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return new JsonParser().parse(bytes.toString("UTF-8")).getAsJsonObject();
    }
}
