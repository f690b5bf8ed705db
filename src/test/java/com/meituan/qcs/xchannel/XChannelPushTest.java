/*
 * Runs the long-connection channel end to end against an in-process StandInServer. initChannel
 * resets the channel's process-wide statics by reflection, starts the server, and initialises
 * XChannelGlobal with a fixed TestPublishInfo whose URL points at it. Tests then connect and send
 * frames encoded with MessageCodec through the server. They read back and decode what the app sent
 * to find an ack, a response, a pong or a request. The reconnect tests drive the network through
 * the shadow ConnectivityManager and a broadcast. tearDown disconnects and stops the server, so
 * each test gets a new one.
 */
package com.meituan.qcs.xchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.google.protobuf.ByteString;
import com.meituan.android.common.horn.Horn;
import com.meituan.qcs.commonpush.CommonPushFacade;
import com.meituan.qcs.commonpush.interfaces.MessageCallback;
import com.meituan.qcs.commonpush.model.CommonPushMessage;
import com.meituan.qcs.r.andorid.order.datasource.bean.DestinationChange;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.taxi.android.AppConstants;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.sharkpush.SharkPushConnector;
import com.meituan.qcs.standin.StandInServer;
import com.meituan.qcs.standin.XChannelStandIn;
import com.meituan.qcs.xchannel.codec.HeaderMap;
import com.meituan.qcs.xchannel.config.ConfigManager;
import com.meituan.qcs.xchannel.codec.Message;
import com.meituan.qcs.xchannel.codec.MessageCodec;
import com.meituan.qcs.xchannel.codec.PingMessage;
import com.meituan.qcs.xchannel.codec.PongMessage;
import com.meituan.qcs.xchannel.codec.RequestMessage;
import com.meituan.qcs.xchannel.codec.ResponseMessage;
import com.meituan.qcs.xchannel.publish.BasePublishInfo;
import com.meituan.qcs.xchannel.publish.ChannelInfo;
import com.meituan.qcs.xchannel.publish.PublishPacket;
import com.meituan.qcs.xchannel.publish.PublishPacketCodec;
import com.meituan.qcs.xchannel.publish.RequestInterceptor;
import com.meituan.qcs.xchannel.publish.XChannelHost;
import com.meituan.qcs.xchannel.push.PushManager;
import com.meituan.qcs.xchannel.push.model.PushMessage;
import com.meituan.qcs.xchannel.util.PreferenceHelper;
import com.meituan.qcs.xchannel.websocket.connection.ConnectionManager;
import com.meituan.qcs.xchannelpush.RpushChannel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A push that the long-connection server sends reaches the callback registered for its topic,
 * and the channel answers the server with an ack that lists the message ids. The channel's Horn
 * config reaches it once it is initialised; a common push on the "rpush" topic reaches the common
 * push handler of its type. A ping from the server is answered with a pong. A connection lost with the network comes back as soon as the network
 * does.
 */
@RunWith(RobolectricTestRunner.class)
public class XChannelPushTest {

    /**
     * Both are set by initChannel: standIn is the whole server, and server is its long-connection
     * side, which tests send to and read frames from.
     */
    private StandInServer standIn;
    private XChannelStandIn server;

    /**
     * isInitialized guards the disconnect for tests that never initialised the channel, and a null
     * standIn skips the stop for tests that never started one.
     */
    @After
    public void tearDown() throws Exception {
        if (XChannelGlobal.isInitialized()) {
            XChannelGlobal.disconnect();
        }
        if (standIn != null) {
            standIn.stop();
        }
    }

    /**
     * Overwrites a static field by reflection, private ones included; a null value clears it, and
     * a wrong name throws NoSuchFieldException.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Starts the stand-in as the start does and initialises the channel with the app's socket address. */
    private void initChannel() throws Exception {
        // XChannelGlobal takes its host once a process: an earlier start's host (and the
        // connection, push path and connectivity receiver built from it) is forgotten, so this
        // init takes its own. The channel stays initialised after the test, as in the app, for
        // the listeners that an init left behind.
        setStatic(XChannelGlobal.class, "initialized", new AtomicBoolean(false));
        setStatic(XChannelGlobal.class, "publisher", null);
        setStatic(XChannelGlobal.class, "reporter", null);
        setStatic(ConnectionManager.class, "instance", null);
        setStatic(PushManager.class, "pushHandler", null);
        setStatic(ReConnectivityStageManager.class, "receiver", null);
        // Started before XChannelGlobal.init, as the start does, so the socket address that
        // getHostInfo reads is already set up when the channel asks for it.
        standIn = StartLauncher.startStandIn();
        server = standIn.xchannel();
        final Application app = RuntimeEnvironment.getApplication();
        // The host app hands in its channel info; its channel URL is the app's socket address,
        // which the start's set-up points at the long-connection stand-in.
        XChannelGlobal.init(app, new XChannelHost() {
            @NonNull
            @Override
            public ChannelInfo getHostInfo() {
                // A new info object is built on each call. It carries user u-1 and token t-1,
                // which the push test reads back as the uid and cookie handshake headers.
                return new TestPublishInfo(app, AppConstants.WebSocketUrls.getWebSocketUrl());
            }

            @NonNull
            @Override
            public RequestInterceptor getGuardAdapter() {
                // Passes every request through unchanged.
                return request -> request;
            }
        });
    }

    @Test
    public void hornConfigSetsTheConnectTimeoutAndItIsKept() throws Exception {
        initChannel();
        Horn.update("xchannel", "{\"connectTimeOut\":25}");
        // The config is applied on the channel's thread.
        CountDownLatch applied = new CountDownLatch(1);
        // A task posted to the channel's handler runs after the tasks queued on it before, so once
        // it counts down the Horn update has been handled.
        XChannelGlobal.getHandler().post(applied::countDown);
        assertTrue(applied.await(30, TimeUnit.SECONDS));

        assertEquals(25, ConfigManager.getInstance().getConnectTimeOut());
        // The value is also stored under connect_time_out; the default of 0 tells a missing key
        // apart from the stored 25.
        assertEquals(25, PreferenceHelper.getInstance().getInt("connect_time_out", 0));
    }

    @Test
    public void pushOnTopicReachesCallbackAndIsAcked() throws Exception {
        initChannel();
        PushManager.init();
        final List<PushMessage.Message> delivered = new CopyOnWriteArrayList<>();
        final CountDownLatch latch = new CountDownLatch(1);
        // Registered before connect, so a push that arrives right after the handshake already
        // finds its callback.
        PushManager.registerTopic("order", message -> {
            delivered.add(message);
            latch.countDown();
        });
        XChannelGlobal.connect();
        assertTrue("the channel connects", server.awaitConnection(10000));
        // Both headers come from TestPublishInfo: getUserId gives uid u-1, and the token t-1 is
        // sent as the cookie token=t-1.
        assertEquals("u-1", server.handshakeHeaders().get("uid"));
        assertEquals("token=t-1", server.handshakeHeaders().get("cookie"));

        // Two messages in one push. Message 42 has body "order" and matches the registered topic;
        // message 43 has body "other" and no callback. The asserts below expect one delivery but
        // two acked ids.
        PushMessage.Messages messages = PushMessage.Messages.newBuilder()
                .addMessages(PushMessage.Message.newBuilder().setMessageId(42L).setBody("order")
                        .setPayload(ByteString.copyFromUtf8("{\"orderId\":\"o-1\"}")))
                .addMessages(PushMessage.Message.newBuilder().setMessageId(43L).setBody("other"))
                .build();
        // The push is a request to /notify/push whose body is the serialised Messages; its msgId
        // is the one the ack must echo.
        RequestMessage push = new RequestMessage();
        push.setTarget("/notify/push");
        push.setHeaders(new HeaderMap());
        push.setBody(messages.toByteArray());
        server.send(MessageCodec.INSTANCE.encode(push));

        assertTrue("the order callback is called", latch.await(30, TimeUnit.SECONDS));
        assertEquals(1, delivered.size());
        assertEquals("{\"orderId\":\"o-1\"}", delivered.get(0).getPayload().toStringUtf8());

        // Other frames may arrive before the ack, so up to 10 frames are decoded and the first
        // ResponseMessage is taken. Each read waits at most 10 s, and a null frame fails at once.
        ResponseMessage ack = null;
        for (int i = 0; i < 10 && ack == null; i++) {
            byte[] frame = server.nextReceived(10000);
            assertNotNull("the channel answers the push", frame);
            Message message = MessageCodec.INSTANCE.decode(ByteBuffer.wrap(frame));
            if (message instanceof ResponseMessage) {
                ack = (ResponseMessage) message;
            }
        }
        assertNotNull(ack);
        assertEquals(push.getMsgId(), ack.getMsgId());
        assertEquals(200, ack.getStatusCode());
        // Every message is acked, also the one that no callback took.
        assertEquals(Arrays.asList(42L, 43L), PushMessage.Ack.parseFrom(ack.getBody()).getMessageIdsList());
    }

    @Test
    public void anRpushMessageReachesTheCommonPushHandlerOfItsType() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        initChannel();
        PushManager.init();
        // As the app's push start joins it: the shark and long-link channels are registered with
        // common push, which starts the channels registered by then, once a process.
        CommonPushFacade.registerClient(2, new SharkPushConnector("uuid-1", Arrays.asList("QCSAndroidPush")));
        CommonPushFacade.registerClient(5, new RpushChannel());
        CommonPushFacade.setNetworkEnabled(app, false);
        final List<DestinationChange> received = new CopyOnWriteArrayList<>();
        // Only onData records anything; it receives the parsed DestinationChange, while onMessage
        // is left empty.
        MessageCallback<DestinationChange> handler = new MessageCallback<DestinationChange>() {
            @Override
            public void onMessage(CommonPushMessage<DestinationChange> message) {
            }

            @Override
            public void onData(DestinationChange data) {
                received.add(data);
            }
        };
        // Subscribed under the same string that the push below sends as messageDataType.
        CommonPushFacade.subscribe("ChangeDestination", handler);
        // The finally block unsubscribes even when an assertion fails, so the handler is not left
        // subscribed for later tests in the process.
        try {
            XChannelGlobal.connect();
            assertTrue("the channel connects", server.awaitConnection(10000));
            // The payload's extra.message is itself a JSON string, escaped twice in the Java
            // source. Its data object carries orderId o-9 and address East Gate, which the asserts
            // read back.
            String push = "{\"title\":\"t\",\"content\":\"c\",\"extra\":{\"version\":\"2\",\"messageType\":\"2\","
                    + "\"messageDataType\":\"ChangeDestination\",\"msgid\":\"r-1\","
                    + "\"message\":\"{\\\"data\\\":{\\\"orderId\\\":\\\"o-9\\\",\\\"address\\\":\\\"East Gate\\\"}}\"}}";
            RequestMessage request = new RequestMessage();
            request.setTarget("/notify/push");
            request.setHeaders(new HeaderMap());
            // Message 51 carries body "rpush", the topic on which common pushes travel over this
            // channel.
            request.setBody(PushMessage.Messages.newBuilder()
                    .addMessages(PushMessage.Message.newBuilder().setMessageId(51L).setBody("rpush")
                            .setPayload(ByteString.copyFromUtf8(push)))
                    .build().toByteArray());
            server.send(MessageCodec.INSTANCE.encode(request));

            // Idling the main looper lets anything posted there run. 200 rounds of 50 ms give
            // about 10 s before the size check fails.
            for (int i = 0; i < 200 && received.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertEquals(1, received.size());
            assertEquals("o-9", received.get(0).orderId);
            assertEquals("East Gate", received.get(0).address);
        } finally {
            CommonPushFacade.unsubscribe("ChangeDestination", handler);
        }
    }

    @Test
    public void requestGetsTheServersResponse() throws Exception {
        initChannel();
        XChannelGlobal.connect();
        assertTrue("the channel connects", server.awaitConnection(10000));
        // publisher.send blocks until a response or a cancel, so it runs on its own single-thread
        // executor while the test plays the server.
        final RequestPublisher publisher = new RequestPublisher(RuntimeEnvironment.getApplication());
        final PublishPacket packet = new PublishPacket();
        packet.setTarget("/driver/status");
        packet.setHeaders(new HeaderMap());
        packet.setBody("{}".getBytes("UTF-8"));
        ExecutorService caller = Executors.newSingleThreadExecutor();
        try {
            Future<PublishPacketCodec> answer = caller.submit(() -> publisher.send(packet));
            // Reading the request first yields its msgId, which the reply must carry so the
            // publisher can match it to the waiting send.
            RequestMessage request = nextRequest("/driver/status");
            ResponseMessage reply = new ResponseMessage();
            reply.setMsgId(request.getMsgId());
            reply.setStatusCode(200);
            reply.setStatusMessage("OK");
            reply.setHeaders(new HeaderMap());
            reply.setBody("{\"online\":true}".getBytes("UTF-8"));
            server.send(MessageCodec.INSTANCE.encode(reply));

            // The 30 s bound keeps a reply that never matches from hanging the test.
            PublishPacketCodec response = answer.get(30, TimeUnit.SECONDS);
            assertEquals(200, response.getStatusCode());
            assertEquals("OK", response.getStatusMessage());
            assertEquals("{\"online\":true}", new String(response.getBody(), "UTF-8"));

            // A request the caller cancels ends at once, without a response.
            final PublishPacket cancelled = new PublishPacket();
            cancelled.setTarget("/driver/cancelled");
            cancelled.setHeaders(new HeaderMap());
            Future<PublishPacketCodec> none = caller.submit(() -> publisher.send(cancelled));
            // Waiting for the frame makes sure the send is already on the wire before cancel is
            // called; the request needs no body for this.
            nextRequest("/driver/cancelled");
            publisher.cancel(cancelled);
            assertNull(none.get(10, TimeUnit.SECONDS));
        } finally {
            // shutdownNow interrupts a send that is still blocked after a failed assertion.
            caller.shutdownNow();
        }
    }

    @Test
    public void aPingFromTheServerIsAnsweredWithAPong() throws Exception {
        initChannel();
        XChannelGlobal.connect();
        assertTrue("the channel connects", server.awaitConnection(10000));
        // No connection set-up beyond the handshake is needed; the server's ping is the only frame
        // this test sends.
        server.send(MessageCodec.INSTANCE.encode(new PingMessage()));

        Message answer = null;
        // Other frames may come first, so up to 10 are decoded until one is a PongMessage; each
        // read waits at most 10 s.
        for (int i = 0; i < 10 && !(answer instanceof PongMessage); i++) {
            byte[] frame = server.nextReceived(10000);
            assertNotNull("the channel answers the ping", frame);
            answer = MessageCodec.INSTANCE.decode(ByteBuffer.wrap(frame));
        }
        assertTrue(answer instanceof PongMessage);
    }

    @Test
    public void theFlagsOfAFrameDecodeAsTheyWereSent() {
        // Needs no connection: encoding and then decoding a ping checks that the flags byte, here
        // 2, survives the codec.
        PingMessage ping = new PingMessage();
        ping.setFlags((byte) 2);
        Message decoded = MessageCodec.INSTANCE.decode(ByteBuffer.wrap(MessageCodec.INSTANCE.encode(ping)));
        assertEquals(2, decoded.getFlags());
    }

    @Test
    public void aConnectionLostWithTheNetworkComesBackWhenTheNetworkDoes() throws Exception {
        initChannel();
        XChannelGlobal.connect();
        assertTrue("the channel connects", server.awaitConnection(10000));
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network that was active while connected, kept so it can be restored after the drop.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // The server's side of the handshake ends before the app's: the connection is active first.
        for (int i = 0; i < 200 && !ConnectionManager.getInstance().isActive(); i++) {
            Thread.sleep(50);
        }
        assertTrue(ConnectionManager.getInstance().isActive());

        // drop closes the link from the server's side; the loop then waits up to about 10 s for
        // the connection to report inactive.
        server.drop();
        for (int i = 0; i < 200 && ConnectionManager.getInstance().isActive(); i++) {
            Thread.sleep(50);
        }
        assertFalse(ConnectionManager.getInstance().isActive());
        // The back-off's retry waits on the clock, which stands still here; a change that finds
        // the network as it was does not reconnect.
        connectivityChanged(app, online);
        assertFalse(server.awaitConnection(1000));
        // The network goes: still no connection. It comes back: the channel reconnects at once.
        connectivityChanged(app, null);
        assertFalse(server.awaitConnection(500));
        // Restoring the saved network after none was active is a real change, unlike the earlier
        // broadcast with the same network, and this change brings the connection back.
        connectivityChanged(app, online);
        assertTrue("the channel reconnects", server.awaitConnection(10000));
    }

    @Test
    public void theChannelReportsNoConnectionOnceItsLinkIsLost() throws Exception {
        initChannel();
        XChannelGlobal.connect();
        assertTrue("the channel connects", server.awaitConnection(10000));
        for (int i = 0; i < 200 && !ConnectionManager.getInstance().isActive(); i++) {
            Thread.sleep(50);
        }
        // Checked only after isActive turns true, because the app finishes its side of the
        // handshake after the server sees the connection.
        assertTrue(XChannelGlobal.isConnected());

        // The link drops; the channel stays started and waits to reconnect.
        server.drop();
        for (int i = 0; i < 200 && ConnectionManager.getInstance().isActive(); i++) {
            Thread.sleep(50);
        }
        // By now the loop has seen isActive turn false, or it has run out of rounds, in which case
        // this assertion fails.
        assertFalse(XChannelGlobal.isConnected());
    }

    /**
     * Sets the shadow's active network (null means none), broadcasts CONNECTIVITY_ACTION, and
     * idles the main looper so registered receivers have run before this returns.
     */
    private static void connectivityChanged(Application app, NetworkInfo active) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(active);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next request the app sent to the stand-in for this target. */
    private RequestMessage nextRequest(String target) throws Exception {
        // Skips frames that are not a request for this target, reading at most 10 frames and
        // waiting up to 10 s for each. A null frame fails at once, and ten misses throw
        // AssertionError.
        for (int i = 0; i < 10; i++) {
            byte[] frame = server.nextReceived(10000);
            assertNotNull("the channel sends the request", frame);
            Message message = MessageCodec.INSTANCE.decode(ByteBuffer.wrap(frame));
            if (message instanceof RequestMessage && target.equals(((RequestMessage) message).getTarget())) {
                return (RequestMessage) message;
            }
        }
        throw new AssertionError("no request for " + target);
    }

    /**
     * Fixed host info for these tests: the URL comes from initChannel and every other value is a
     * constant. getUserId and getUserToken supply the uid and token that the handshake sends.
     */
    private static final class TestPublishInfo extends BasePublishInfo {
        private final String url;

        TestPublishInfo(Application app, String url) {
            super(app);
            this.url = url;
        }

        @NonNull
        @Override
        public String getBaseUrl() {
            return url;
        }

        @Override
        public int getPlatformCode() {
            return 75;
        }

        @Override
        public int getChannelType() {
            return 1;
        }

        @NonNull
        @Override
        public String getAppType() {
            return "TAXI";
        }

        @Override
        public String getUserId() {
            return "u-1";
        }

        @Override
        public String getUserToken() {
            return "t-1";
        }

        @NonNull
        @Override
        public String getAppVersion() {
            return "1.0";
        }

        @NonNull
        @Override
        public String getUuid() {
            return "uuid-1";
        }

        @NonNull
        @Override
        public String getDeviceId() {
            return "device-1";
        }
    }
}
