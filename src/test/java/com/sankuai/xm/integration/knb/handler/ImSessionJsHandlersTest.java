package com.sankuai.xm.integration.knb.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.standin.StandInServer;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.connection.ConnectStatus;
import com.sankuai.xm.im.message.MessageService;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.controller.vcard.VCardController;
import com.sankuai.xm.integration.knb.KNBProxy;
import com.sankuai.xm.imui.controller.vcard.entity.VCard;
import com.sankuai.xm.network.setting.EnvType;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ImSessionJsHandlersTest {
    /**
     * JSON fields naming session 4004, category 1, on channel 1009, spliced into arguments as "{"
     * + SESSION + ...; it has no braces, so more fields such as a uuid can follow it.
     */
    private static final String SESSION = "\"chatId\":4004,\"peerUid\":0,\"category\":1,\"peerAppId\":1,\"channel\":1009";
    private StandInServer standIn;

    @Before
    public void setUp() throws Exception {
        // The start's set-up points the IM environments at the IM server's stand-in.
        standIn = StartLauncher.startStandIn();
        IMClient.getInstance().setEnvType(EnvType.ENV_TEST);
        IMClient.getInstance().init(RuntimeEnvironment.getApplication());
        // Registers the bridge handlers that call looks up by name.
        KNBProxy.getInstance().initialize();
    }

    @After
    public void tearDown() throws Exception {
        IMClient.getInstance().disconnect();
        waitFor(ConnectStatus.DISCONNECTED);
        standIn.stop();
    }

    @Test
    public void aPageSignsInSendsAMessageAndReadsItsSessionBack() throws Exception {
        // Sign-in finishes later, so it is called with async set and call polls until a result
        // arrives.
        JSONObject login = call("dxsdk.loginUid", "{\"uid\":1201,\"token\":\"token-1201\",\"appId\":1}", true);
        assertEquals("success", login.getString("status"));
        assertEquals(1201L, login.getLong("uid"));
        assertTrue(call("dxsdk.isDXSDKLogin", "{}", false).getBoolean("isLogin"));
        assertEquals(1201L, call("dxsdk.getMyDXUid", "{}", false).getLong("uid"));

        // The answer carries the new message's uuid at once, while the message itself still waits
        // for the server.
        JSONObject sent = call("dxsdk.sendMessage", "{\"message\":{\"type\":1,\"text\":\"我在路口\"," + SESSION + "}}", false);
        String uuid = sent.getString("uuid");
        long deadline = System.currentTimeMillis() + 30000;
        // The message is listed right after sending with mid 0; the loop polls until the send
        // completes and a nonzero mid appears.
        while (call("dxsdk.getMessages", "{" + SESSION + "}", false).getJSONArray("messages").getJSONObject(0).getLong("mid") == 0
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }

        JSONArray messages = call("dxsdk.getMessages", "{" + SESSION + "}", false).getJSONArray("messages");
        assertEquals(1, messages.length());
        assertEquals(uuid, messages.getJSONObject(0).getString("uuid"));
        assertTrue(messages.getJSONObject(0).getLong("mid") > 0);
        JSONObject byUuid = call("dxsdk.getMessageByUUID", "{" + SESSION + ",\"uuid\":\"" + uuid + "\"}", false);
        assertEquals("我在路口", byUuid.getJSONObject("message").getString("text"));
        // The sender's own message becomes the session's last message and adds nothing to its
        // unread count.
        JSONObject session = findSession(4004L);
        assertEquals(uuid, session.getJSONObject("lastMessage").getString("uuid"));
        assertEquals(0, session.getInt("unreadCount"));

        call("dxsdk.deleteSession", "{" + SESSION + "}", false);
        // findSession answers null once the session is gone from the list.
        assertEquals(null, findSession(4004L));
        call("dxsdk.logout", "{}", false);
        // Logout disconnects asynchronously, so the test waits for it before asking isDXSDKLogin.
        waitFor(ConnectStatus.DISCONNECTED);
        assertFalse(call("dxsdk.isDXSDKLogin", "{}", false).getBoolean("isLogin"));
    }

    @Test
    public void aLocalMessageIsKeptNotSentAndAContactCardIsAnsweredFromWhatIsKnown() throws Exception {
        // There is no sign-in in this test: local messages for session 4005 are inserted and
        // edited without a connection.
        String local = "{\"message\":{\"type\":1,\"uuid\":\"local-1\",\"text\":\"订单已取消\",\"chatId\":4005,\"category\":1,\"peerAppId\":1,\"channel\":1009}}";
        VCard card = new VCard();
        card.uid = 1301L;
        card.name = "王师傅";
        // A card stored under channel 1009 is what getVcard answers for uid 1301.
        VCardController.getInstance().updateVCard((short) 1009, card);

        assertEquals("local-1", call("dxsdk.insertLocalMessage", local, false).getString("uuid"));
        // Replacing the text keeps uuid local-1, so this edits the inserted message; replacing the
        // uuid instead targets local-2, which was never inserted.
        call("dxsdk.updateLocalMessage", local.replace("订单已取消", "订单已改派"), false);
        JSONObject noSuch = call("dxsdk.updateLocalMessage", local.replace("local-1", "local-2"), false);
        JSONArray kept = call("dxsdk.getMessages", "{\"chatId\":4005,\"category\":1,\"peerAppId\":1,\"channel\":1009}", false).getJSONArray("messages");
        JSONObject resent = call("dxsdk.resendMessage", "{\"chatId\":4005,\"category\":1,\"peerAppId\":1,\"channel\":1009,\"uuid\":\"local-1\"}", false);
        JSONObject known = call("dxsdk.getVcard", "{\"uid\":1301,\"channel\":1009}", false);
        JSONObject unknown = call("dxsdk.getVcard", "{\"uid\":1302,\"channel\":1009}", false);

        // One message, with the edited text and mid 0 since it was never sent.
        assertEquals(1, kept.length());
        assertEquals("订单已改派", kept.getJSONObject(0).getString("text"));
        assertEquals(10012, noSuch.getInt("errorCode"));
        assertEquals(0L, kept.getJSONObject(0).getLong("mid"));
        // Resending while signed out gives 10008, the same code sendMessage gives while signed out
        // in the last test.
        assertEquals(10008, resent.getInt("errorCode"));
        assertEquals("王师傅", known.getString("name"));
        // uid 1302 has no stored card and is refused with 10012.
        assertEquals(10012, unknown.getInt("errorCode"));

        String kept4005 = "\"chatId\":4005,\"category\":1,\"peerAppId\":1,\"channel\":1009,\"uuid\":\"local-1\"";
        assertEquals("success", call("dxsdk.deleteLocalMessage", "{" + kept4005 + "}", false).getString("status"));
        // Deleting the same uuid a second time finds nothing and gives 10012, and the session then
        // lists no messages.
        assertEquals(10012, call("dxsdk.deleteLocalMessage", "{" + kept4005 + "}", false).getInt("errorCode"));
        assertEquals(0, call("dxsdk.getMessages", "{" + kept4005 + "}", false).getJSONArray("messages").length());
    }

    @Test
    public void aKeptMessageResentWhileSignedInReachesTheServer() throws Exception {
        // Signed in, the same kind of resend that failed in the local-message test now succeeds.
        call("dxsdk.loginUid", "{\"uid\":1207,\"token\":\"token-1207\",\"appId\":1}", true);
        String session = "\"chatId\":4008,\"category\":1,\"peerAppId\":1,\"channel\":1009";
        call("dxsdk.insertLocalMessage", "{\"message\":{\"type\":1,\"uuid\":\"local-3\",\"text\":\"重发\"," + session + "}}", false);

        assertEquals("success", call("dxsdk.resendMessage", "{" + session + ",\"uuid\":\"local-3\"}", false).getString("status"));
        long deadline = System.currentTimeMillis() + 30000;
        // The kept message has reached the server once its mid turns nonzero; the loop waits up to
        // 30 seconds for that.
        while (call("dxsdk.getMessageByUUID", "{" + session + ",\"uuid\":\"local-3\"}", false).getJSONObject("message").getLong("mid") == 0
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(call("dxsdk.getMessageByUUID", "{" + session + ",\"uuid\":\"local-3\"}", false).getJSONObject("message").getLong("mid") > 0);
    }

    @Test
    public void aPeersMessageIsUnreadUnlessItsSessionIsOpen() throws Exception {
        String session = "{\"chatId\":4006,\"category\":1,\"peerAppId\":1,\"channel\":1009}";
        // Unread trace for session 4006: 1 after the first peer message, 0 after readSession,
        // still 0 while the session is entered, and 1 again after leaving it.
        fromPeer("到了");
        assertEquals(1, findSession(4006L).getInt("unreadCount"));
        call("dxsdk.readSession", session, false);
        assertEquals(0, findSession(4006L).getInt("unreadCount"));

        call("dxsdk.enterSession", session, false);
        fromPeer("在门口");
        assertEquals(0, findSession(4006L).getInt("unreadCount"));
        call("dxsdk.leaveSession", session, false);
        fromPeer("请稍等");

        assertEquals(1, findSession(4006L).getInt("unreadCount"));
    }

    @Test
    public void aPassportUserTakesBackAMessageAndTradesReadReceiptsThenClearsTheSessionList() throws Exception {
        // Counted down by any message received on channel 1009; waiting on it means the cancel is
        // made only after the client has received a message on that channel.
        final CountDownLatch echoed = new CountDownLatch(1);
        IMClient.ReceiveMessageListener listener = new IMClient.ReceiveMessageListener() {
            @Override
            public void onReceived(java.util.List<com.sankuai.xm.im.message.bean.Message> messages, boolean offline) {
                echoed.countDown();
            }
        };
        // Listeners are kept per channel; this one is removed again right after the wait.
        IMClient.getInstance().addReceiveMessageListener((short) 1009, listener);
        // loginPassport answers with the uid that signed in.
        assertEquals(1203L, call("dxsdk.loginPassport", "{\"uid\":1203,\"passport\":\"pp-1203\",\"appId\":1}", true).getLong("uid"));
        String uuid = call("dxsdk.sendMessage", "{\"message\":{\"type\":1,\"text\":\"发错了\"," + SESSION + "}}", false).getString("uuid");
        assertTrue(echoed.await(30, TimeUnit.SECONDS));
        IMClient.getInstance().removeReceiveMessageListener((short) 1009, listener);
        String kept = "{" + SESSION + ",\"uuid\":\"" + uuid + "\"}";
        assertEquals("success", call("dxsdk.cancelMessage", kept, false).getString("status"));
        // A cancelled message can no longer be found by its uuid.
        assertEquals(10012, call("dxsdk.getMessageByUUID", kept, false).getInt("errorCode"));

        String session = "\"chatId\":4007,\"category\":1,\"peerAppId\":1,\"channel\":1009";
        TextMessage received = new TextMessage("收到");
        received.setSessionId(SessionId.obtain(4007L, 0L, 1, (short) 1, (short) 1009));
        received.setFromUid(9001L);
        // Mid 77 is the id that sendPersonOpposite and the receipt query name below.
        received.setMsgId(77L);
        MessageService.getInstance().deliver(received, false);
        assertTrue(call("dxsdk.isSupportPersonOpposite", "{" + session + "}", false).getBoolean("support"));
        assertEquals(10011, call("dxsdk.isSupportGroupOpposite", "{" + session + "}", false).getInt("errorCode"));
        assertEquals("success", call("dxsdk.sendPersonOpposite", "{" + session + ",\"mids\":[77]}", false).getString("status"));
        // The read receipt marks the delivered message object itself as read.
        assertEquals(com.sankuai.xm.im.message.bean.Message.STATUS_READ, received.getMsgStatus());
        // Feeds in the peer's receipt for mid 77 as a push from the server.
        MessageService.getInstance().onData(new JSONObject("{\"cmd\":\"opposite\"," + session + ",\"mids\":[77]}"));
        // Mid 77 is answered as read; 78 was never delivered and appears in neither list.
        JSONObject receipts = call("dxsdk.queryPersonOpposite", "{" + session + ",\"mids\":[77,78]}", false);
        assertEquals(77L, receipts.getJSONArray("read").getLong(0));
        assertEquals(0, receipts.getJSONArray("unread").length());

        // cleanSessions empties the whole session list, not only the sessions this test made.
        call("dxsdk.cleanSessions", "{}", false);
        assertEquals(0, call("dxsdk.getSessionList", "{}", false).getJSONArray("sessions").length());
    }

    @Test
    public void groupAndPublicSessionsTradeReadReceiptsEachUnderItsOwnKind() throws Exception {
        call("dxsdk.loginUid", "{\"uid\":1205,\"token\":\"token-1205\",\"appId\":1}", true);
        // Indexed by category: 2 is Group and 3 is Pub; slots 0 and 1 are never read since the
        // loop runs from 2 to 3.
        String[] kinds = {null, null, "Group", "Pub"};
        for (int category = 2; category <= 3; category++) {
            // Category 2 uses chat 4012 and mid 92, and category 3 uses chat 4013 and mid 93.
            String session = "\"chatId\":" + (4010 + category) + ",\"category\":" + category + ",\"peerAppId\":1,\"channel\":1009";
            TextMessage received = new TextMessage("收到");
            received.setSessionId(SessionId.obtain(4010L + category, 0L, category, (short) 1, (short) 1009));
            received.setFromUid(9001L);
            received.setMsgId(90L + category);
            MessageService.getInstance().deliver(received, false);
            String kind = kinds[category];

            assertTrue(call("dxsdk.isSupport" + kind + "Opposite", "{" + session + "}", false).getBoolean("support"));
            // kinds[5 - category] is the other kind, Pub for category 2 and Group for category 3,
            // and asking with the wrong kind is refused with 10011.
            assertEquals(10011, call("dxsdk.isSupport" + kinds[5 - category] + "Opposite", "{" + session + "}", false).getInt("errorCode"));
            assertEquals("success", call("dxsdk.send" + kind + "Opposite", "{" + session + ",\"mids\":[" + (90 + category) + "]}", false).getString("status"));
            assertEquals(com.sankuai.xm.im.message.bean.Message.STATUS_READ, received.getMsgStatus());
            MessageService.getInstance().onData(new JSONObject("{\"cmd\":\"opposite\"," + session + ",\"mids\":[" + (90 + category) + "]}"));
            JSONObject receipts = call("dxsdk.query" + kind + "Opposite", "{" + session + ",\"mids\":[" + (90 + category) + "]}", false);
            assertEquals(90L + category, receipts.getJSONArray("read").getLong(0));
        }
    }

    @Test
    public void theUnreadCountSumsThePeersMessagesAndALoginCanBeCancelled() throws Exception {
        // The total is read first so the checks are relative: two peer messages must raise it by
        // exactly 2, and readSession must bring it back.
        int before = call("dxsdk.getSessionListUnreadCount", "{}", false).getInt("unreadCount");
        for (String text : new String[] {"到了", "在门口"}) {
            TextMessage message = new TextMessage(text);
            message.setSessionId(SessionId.obtain(4009L, 0L, 1, (short) 1, (short) 1009));
            message.setFromUid(9001L);
            MessageService.getInstance().deliver(message, false);
        }
        assertEquals(before + 2, call("dxsdk.getSessionListUnreadCount", "{}", false).getInt("unreadCount"));
        call("dxsdk.readSession", "{\"chatId\":4009,\"category\":1,\"peerAppId\":1,\"channel\":1009}", false);
        assertEquals(before, call("dxsdk.getSessionListUnreadCount", "{}", false).getInt("unreadCount"));

        // A loginCancel made after sign-in has answered must still drop the connection.
        call("dxsdk.loginUid", "{\"uid\":1206,\"token\":\"token-1206\",\"appId\":1}", true);
        assertEquals("success", call("dxsdk.loginCancel", "{}", false).getString("status"));
        waitFor(ConnectStatus.DISCONNECTED);
        assertEquals(ConnectStatus.DISCONNECTED, IMClient.getInstance().getConnectStatus());
    }

    @Test
    public void aDownloadIsSavedInTheTypesFolderAndACancelledOneIsNot() throws Exception {
        final CountDownLatch secondHalf = new CountDownLatch(1);
        // A second loopback server serves files; port 0 picks a free port.
        com.sun.net.httpserver.HttpServer files = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/", exchange -> {
            // A length of 0 makes the response chunked, so the body can be sent in pieces and ends
            // when the exchange closes.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[] {1, 2, 3});
            exchange.getResponseBody().flush();
            // Paths under /slow send three bytes and then hang until the latch is released,
            // holding that download open partway through the body.
            if (exchange.getRequestURI().getPath().startsWith("/slow")) {
                try {
                    secondHalf.await(30, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    return;
                }
                exchange.getResponseBody().write(new byte[] {4, 5, 6});
            }
            exchange.close();
        });
        files.start();
        // The listener is called from download threads, so results go into a concurrent map keyed
        // by URL: the file path on success, or "failed " plus the code on failure.
        final java.util.Map<String, String> ends = new java.util.concurrent.ConcurrentHashMap<>();
        IMClient.DownloadListener listener = new IMClient.DownloadListener() {
            public void onSuccess(String url, String filePath) { ends.put(url, filePath); }
            public void onProgress(String url, int percent) { }
            public void onFailure(String url, int code, String msg) { ends.put(url, "failed " + code); }
        };
        IMClient.getInstance().addDownloadListener(listener);
        try {
            String base = "http://127.0.0.1:" + files.getAddress().getPort();
            // The folder for type 4, used below to check where the download lands.
            String folder = call("dxsdk.saveFolderDir", "{\"type\":4}", false).getString("path");
            String path = call("dxsdk.addDownload", "{\"type\":4,\"url\":\"" + base + "/trip.jpg\"}", false).getString("path");
            String slow = call("dxsdk.addDownload", "{\"type\":4,\"url\":\"" + base + "/slow.jpg\"}", false).getString("path");
            long deadline = System.currentTimeMillis() + 30000;
            // The cancel is sent only once the slow download's .part file shows it has started
            // writing.
            while (!new java.io.File(slow + ".part").exists() && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
            }
            assertEquals("success", call("dxsdk.cancelDownload", "{\"url\":\"" + base + "/slow.jpg\"}", false).getString("status"));
            // Releasing the server after the cancel lets the slow request finish on the server's
            // side.
            secondHalf.countDown();
            // This wait shares the deadline set above, so both waits together fit in 30 seconds.
            while (ends.size() < 2 && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
            }

            // Expected: folder/trip.jpg holding the 3 bytes sent, while the cancelled download
            // reports a failure and leaves no file at its path.
            assertEquals(new java.io.File(folder, "trip.jpg").getPath(), path);
            assertEquals(path, ends.get(base + "/trip.jpg"));
            assertEquals(3, new java.io.File(path).length());
            assertTrue(ends.get(base + "/slow.jpg").startsWith("failed"));
            assertFalse(new java.io.File(slow).exists());
        } finally {
            IMClient.getInstance().removeDownloadListener(listener);
            files.stop(0);
        }
    }

    @Test
    public void withoutBackgroundLoginTheConnectionLastsOnlyWhileAScreenIsShown() throws Exception {
        // setup takes the screen to the resumed state before sign-in, so the app has a screen
        // shown.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        call("dxsdk.loginUid", "{\"uid\":1204,\"token\":\"token-1204\",\"appId\":1}", true);
        // With background login off, the connection follows whether a screen is shown.
        call("dxsdk.setAllowBackgroundLogin", "{\"allow\":false}", false);

        // Stopping the only screen drops the connection; starting it again reconnects.
        screen.pause().stop();
        waitFor(ConnectStatus.DISCONNECTED);
        assertEquals(ConnectStatus.DISCONNECTED, IMClient.getInstance().getConnectStatus());
        screen.start();
        waitFor(ConnectStatus.CONNECTED);
        assertEquals(ConnectStatus.CONNECTED, IMClient.getInstance().getConnectStatus());
        // Background login is turned back on so later tests run with it allowed.
        call("dxsdk.setAllowBackgroundLogin", "{\"allow\":true}", false);
    }

    private static void fromPeer(String text) {
        TextMessage message = new TextMessage(text);
        // Session 4006 on channel 1009, sent from uid 9001, used by the unread test.
        message.setSessionId(SessionId.obtain(4006L, 0L, 1, (short) 1, (short) 1009));
        message.setFromUid(9001L);
        MessageService.getInstance().deliver(message, false);
    }

    @Test
    public void aFileAddressIsAnsweredWithItsPath() throws Exception {
        assertEquals("/sdcard/DCIM/trip.jpg", call("dxsdk.uriToMediaPath", "{\"uri\":\"file:///sdcard/DCIM/trip.jpg\"}", false).getString("path"));
        assertEquals(10011, call("dxsdk.uriToMediaPath", "{\"uri\":\"content://media/external/images/media/404\"}", false).getInt("errorCode"));
    }

    @Test
    public void callsWithoutTheirArgumentsAreRefused() throws Exception {
        // Each row lacks an argument its handler needs, for example loginUid without a token or
        // getMessages with only a chatId; every row must fail with 10011, and the method name
        // labels any failing assertion.
        String[][] calls = {
                {"dxsdk.loginUid", "{\"uid\":1202}"},
                {"dxsdk.sendMessage", "{}"},
                {"dxsdk.getMessages", "{\"chatId\":4004}"},
                {"dxsdk.getMessageByUUID", "{" + SESSION + "}"},
                {"dxsdk.readSession", "{}"},
                {"dxsdk.deleteSession", "{\"category\":1}"},
                {"dxsdk.saveFolderDir", "{}"},
                {"dxsdk.addDownload", "{\"type\":8}"},
                {"dxsdk.cancelDownload", "{}"},
                {"dxsdk.insertLocalMessage", "{\"message\":{\"type\":1,\"text\":\"x\"}}"},
                {"dxsdk.resendMessage", "{" + SESSION + "}"},
                {"dxsdk.getVcard", "{}"},
                {"dxsdk.deleteLocalMessage", "{" + SESSION + "}"},
                {"dxsdk.uriToMediaPath", "{}"},
                {"dxsdk.enterSession", "{}"},
                {"dxsdk.leaveSession", "{\"chatId\":4006}"},
        };
        for (String[] c : calls) {
            JSONObject result = call(c[0], c[1], false);
            assertEquals(c[0], "fail", result.getString("status"));
            assertEquals(c[0], 10011, result.getInt("errorCode"));
        }
    }

    @Test
    public void aMessageOutsideAnySessionOrWhileSignedOutIsNotSent() throws Exception {
        // Without session fields the send is refused with 10010; with them but no sign-in, with
        // 10008; an unknown uuid gives 10012.
        JSONObject noSession = call("dxsdk.sendMessage", "{\"message\":{\"type\":1,\"text\":\"hi\"}}", false);
        JSONObject signedOut = call("dxsdk.sendMessage", "{\"message\":{\"type\":1,\"text\":\"hi\"," + SESSION + "}}", false);
        JSONObject unknownUuid = call("dxsdk.getMessageByUUID", "{" + SESSION + ",\"uuid\":\"none\"}", false);

        assertEquals(10010, noSession.getInt("errorCode"));
        assertEquals(10008, signedOut.getInt("errorCode"));
        assertEquals(10012, unknownUuid.getInt("errorCode"));
    }

    /**
     * A fresh handler is built for each call and run with callback id "cb". A synchronous call
     * returns the result straight after exec. With async set, the loop sleeps and idles the main
     * looper until a result appears or 30 seconds pass, then returns whatever is there, which can
     * be null.
     */
    private static JSONObject call(String method, String args, boolean async) throws Exception {
        BaseJsHandler handler = (BaseJsHandler) JsHandlerFactory.getJsHandlerClass(method).newInstance();
        handler.setJsBean(new JsBean(method, args, "cb"));
        handler.exec();
        long deadline = System.currentTimeMillis() + 30000;
        while (async && handler.result() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return handler.result();
    }

    /**
     * Scans getSessionList for the chatId and returns null when no session matches.
     */
    private static JSONObject findSession(long chatId) throws Exception {
        JSONArray sessions = call("dxsdk.getSessionList", "{}", false).getJSONArray("sessions");
        for (int i = 0; i < sessions.length(); i++) {
            if (sessions.getJSONObject(i).getLong("chatId") == chatId) {
                return sessions.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * Polls every 20 ms for up to 30 seconds and returns without failing on timeout, so callers
     * assert the status themselves where it matters.
     */
    private static void waitFor(ConnectStatus status) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        while (IMClient.getInstance().getConnectStatus() != status && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
    }
}
