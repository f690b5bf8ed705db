/*
 * Drives the order push handlers end to end. setUp starts the StandInServer, registers a shark
 * connector on the QCSAndroidPush topic, subscribes the destination and departure handlers and
 * collects destination changes. Each test posts a push through send(), and waitFor pumps the main
 * looper until a handler's static stream has emitted into a list. Handlers and streams are reached
 * through static calls, so every test removes what it added: tearDown undoes setUp, and the cancel
 * and new-order tests use finally blocks. waitFor gives up silently after about five seconds, so a
 * list that never fills is caught by the test's own assertions.
 */
package com.meituan.qcs.r.andorid.order.datasource.pushhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.meituan.qcs.commonpush.CommonPushFacade;
import com.meituan.qcs.r.andorid.order.datasource.bean.DepartureChange;
import com.meituan.qcs.r.android.push.neworder.NewOrderPusher;
import com.meituan.qcs.r.module.bean.order.cancel.OrderCancelNotice;
import com.meituan.qcs.r.module.bean.order.neworder.AcceptableOrder;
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
import java.util.Map;

import rx.Subscription;

/**
 * The order pushes that the shell's push start subscribes (PushInitializer: "ChangeDestination",
 * "changeDeparture"), sent through the push stand-in to the shark channel, reach the Flutter order
 * center (the app's order-source config, CancelOrderPushConfigImpl, has it on).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderPushHandlersTest {

    private StandInServer server;
    /**
     * Filled by the subscription made in setUp. JUnit builds a fresh instance per test, so entries
     * from earlier tests never land here.
     */
    private final List<Map<String, Object>> destinations = new ArrayList<>();
    private Subscription destinationSubscription;
    private final ChangeDestinationHandler destinationHandler = new ChangeDestinationHandler();
    private final ChangeDepartureHandler departureHandler = new ChangeDepartureHandler();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.withAllRoutes().start();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // The topic "QCSAndroidPush" must match the topic that send() names in its request body.
        CommonPushFacade.registerClient(2, new SharkPushConnector("uuid-1", Arrays.asList("QCSAndroidPush")));
        CommonPushFacade.setNetworkEnabled(app, false);
        // As PushInitializer subscribes them.
        CommonPushFacade.subscribe("ChangeDestination", destinationHandler);
        CommonPushFacade.subscribe("changeDeparture", departureHandler);
        // The stream comes from a static method, so this subscription must be ended in tearDown or
        // it would keep adding to a finished test's list.
        destinationSubscription = ChangeDestinationHandler.getDestinationChanges().subscribe(destinations::add);
    }

    @After
    public void tearDown() {
        // Reverses setUp: the stream subscription first, then both handlers, then the server.
        destinationSubscription.unsubscribe();
        CommonPushFacade.unsubscribe("ChangeDestination", destinationHandler);
        CommonPushFacade.unsubscribe("changeDeparture", departureHandler);
        server.stop();
    }

    @Test
    public void destinationChangeReachesTheFlutterOrderCenter() throws Exception {
        // Each \\\" in the source becomes \" in the string, an escaped quote inside the message
        // field that send() wraps as a JSON string. Once the outer push is parsed, the data reads
        // as plain JSON such as {"orderId":"o-7",...}.
        send("ChangeDestination", "shell-dest-1", "{\\\"orderId\\\":\\\"o-7\\\",\\\"address\\\":\\\"North Gate\\\","
                + "\\\"poiId\\\":\\\"p-3\\\",\\\"point\\\":{\\\"latitude\\\":39.5,\\\"longitude\\\":116.25}}");

        waitFor(destinations);
        // One change for each handler on the topic: the start's own, if a start in this process
        // subscribed them, and this test's.
        assertFalse(destinations.isEmpty());
        // Takes the newest entry. The nested point arrives flattened, so latitude and longitude
        // are top-level keys.
        Map<String, Object> change = destinations.get(destinations.size() - 1);
        assertEquals("o-7", change.get("orderId"));
        assertEquals("North Gate", change.get("address"));
        assertEquals("p-3", change.get("poiId"));
        // The expected double is boxed and compared with equals, so the map must hold a Double,
        // not a string or a Float.
        assertEquals(39.5, change.get("latitude"));
        assertEquals(116.25, change.get("longitude"));
    }

    @Test
    public void destinationChangeWithoutPointIsDropped() throws Exception {
        final List<DepartureChange> departures = new ArrayList<>();
        // setUp collects only destination changes, so this test subscribes to the departure stream
        // itself and ends that subscription before its last assertion.
        Subscription departuresSubscription = ChangeDepartureHandler.getDepartureChanges().subscribe(departures::add);
        send("ChangeDestination", "shell-dest-2", "{\\\"orderId\\\":\\\"o-8\\\",\\\"address\\\":\\\"East\\\"}");
        // A later push on the same channel shows that the first one has been dispatched.
        send("changeDeparture", "shell-dep-3", "{\\\"orderId\\\":\\\"o-9\\\",\\\"address\\\":\\\"South Gate\\\"}");

        // Waits on the departure list, not the destination list, which is meant to stay empty.
        waitFor(departures);
        assertEquals("o-9", departures.get(0).orderId);
        assertEquals("South Gate", departures.get(0).address);
        departuresSubscription.unsubscribe();
        // Empty even though the first push went out before the departure: a destination change
        // with no point produces no entry.
        assertTrue(destinations.isEmpty());
    }

    @Test
    public void cancelReachesTheFlutterOrderCenter() throws Exception {
        CancelOrderPushHandler cancelHandler = new CancelOrderPushHandler();
        // CancelOrder has no handler from setUp. It is subscribed here and removed in finally, so
        // later tests start without it.
        CommonPushFacade.subscribe("CancelOrder", cancelHandler);
        List<OrderCancelNotice> cancels = new ArrayList<>();
        Subscription subscription = CancelOrderPushHandler.getCancelNotices().subscribe(cancels::add);
        try {
            send("CancelOrder", "shell-cancel-1", "{\\\"orderId\\\":\\\"o-11\\\",\\\"title\\\":\\\"Canceled\\\"}");

            waitFor(cancels);
            assertFalse(cancels.isEmpty());
            assertEquals("o-11", cancels.get(cancels.size() - 1).orderId);
            assertEquals("Canceled", cancels.get(cancels.size() - 1).title);
        } finally {
            subscription.unsubscribe();
            CommonPushFacade.unsubscribe("CancelOrder", cancelHandler);
        }
    }

    @Test
    public void newOrderReachesTheOrderStreamAndOneWithoutIdIsDropped() throws Exception {
        NewOrderPusher pusher = new NewOrderPusher();
        CommonPushFacade.subscribe("NewOrder", pusher);
        List<AcceptableOrder> orders = new ArrayList<>();
        Subscription subscription = NewOrderPusher.orderStream().subscribe(orders::add);
        try {
            // The first push has no orderId and the second has o-12; the loop below checks that
            // only the second reached the stream.
            send("NewOrder", "shell-new-1", "{\\\"dispatchId\\\":\\\"d-0\\\"}");
            send("NewOrder", "shell-new-2", "{\\\"orderId\\\":\\\"o-12\\\",\\\"dispatchId\\\":\\\"d-1\\\"}");

            waitFor(orders);
            assertFalse(orders.isEmpty());
            for (AcceptableOrder order : orders) {
                assertEquals("o-12", order.orderId);
            }
            // d-1 at index 0 shows that the first order received came from the second push, not
            // the dropped one.
            assertEquals("d-1", orders.get(0).dispatchId);
        } finally {
            subscription.unsubscribe();
            CommonPushFacade.unsubscribe("NewOrder", pusher);
        }
    }

    /**
     * Builds a push envelope whose extra.message field is a JSON string holding {"data": data}. It
     * posts this with the topic to the server's push/send route and fails unless the reply
     * contains "delivered":1. messageDataType takes the type, which is the name the handlers were
     * subscribed under, and msgid takes the id, so "CancelOrder" and "shell-cancel-1" fill those
     * two fields.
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
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        // Reads to the end of the stream, where read returns -1, keeping the whole reply body for
        // the assertion's message.
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        assertTrue(bytes.toString("UTF-8"), bytes.toString("UTF-8").contains("\"delivered\":1"));
    }

    /** The message is saved before dispatch; the save comes back on the main thread. */
    private static void waitFor(List<?> received) throws InterruptedException {
        // Runs up to 100 rounds of idling the main looper and sleeping 50 ms, about five seconds,
        // and stops as soon as the list has an entry. It never fails by itself, so the callers'
        // assertions report a timeout.
        for (int i = 0; i < 100 && received.isEmpty(); i++) {
            // Runs the tasks posted to the main looper, where the saved message comes back before
            // dispatch.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
