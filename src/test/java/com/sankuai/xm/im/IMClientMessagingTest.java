/*
 * Runs IMClient and MessageService end to end against a local IM server started for each test.
 * tearDown disconnects and waits for DISCONNECTED before stopping the server, so the next test's
 * connect starts from a closed connection. The main test logs in, sends a text and expects the
 * server to hand it back to the sender through the receive listener registered for 1005. It then
 * checks the session's last message and the stored message list. The other tests check refusals: a
 * login with an empty token, and messages with no session or empty text.
 */
package com.sankuai.xm.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.standin.StandInServer;
import com.sankuai.xm.im.connection.ConnectStatus;
import com.sankuai.xm.im.message.MessageService;
import com.sankuai.xm.im.message.bean.Message;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.session.entry.SessionEntry;
import com.sankuai.xm.network.setting.EnvType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class IMClientMessagingTest {
    /**
     * The server for the current test, stopped in tearDown.
     */
    private StandInServer standIn;

    @Before
    public void setUp() throws Exception {
        // The start's set-up points the IM environments at the IM server's stand-in.
        standIn = StartLauncher.startStandIn();
        IMClient.getInstance().setEnvType(EnvType.ENV_TEST);
        IMClient.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        IMClient.getInstance().disconnect();
        // Waiting for DISCONNECTED keeps a still-closing connection from reaching into the next
        // test.
        waitFor(ConnectStatus.DISCONNECTED);
        standIn.stop();
    }

    @Test
    public void aSentTextComesBackAsReceivedAndIsTheSessionsLastMessage() throws Exception {
        IMClient.getInstance().connect(1001L, "token-1001", (short) 1);
        waitFor(ConnectStatus.CONNECTED);
        // Callbacks arrive on other threads, so received is a thread-safe list and latches mark
        // when each callback has run.
        final CopyOnWriteArrayList<Message> received = new CopyOnWriteArrayList<>();
        final CountDownLatch receivedLatch = new CountDownLatch(1);
        IMClient.getInstance().addReceiveMessageListener((short) 1005, new IMClient.ReceiveMessageListener() {
            @Override
            public void onReceived(List<Message> messages, boolean offline) {
                received.addAll(messages);
                receivedLatch.countDown();
            }
        });
        final CountDownLatch sentLatch = new CountDownLatch(1);
        // The session uses the same 1005 as the listener registration above.
        SessionId session = SessionId.obtain(2002L, 0L, 1, (short) 1, (short) 1005);
        TextMessage text = new TextMessage("到了吗");
        text.setSessionId(session);

        int code = MessageService.getInstance().sendMessage(text, false, new IMClient.SendMessageCallback() {
            @Override
            public void onSuccess(Message message) {
                sentLatch.countDown();
            }

            @Override
            public void onFailure(Message message, int code) {
            }
        });

        // The return code is given at once and only means the send was accepted; the server's
        // acknowledgement and the echo are awaited separately below.
        assertEquals(MessageService.CODE_SUCCESS, code);
        assertTrue(sentLatch.await(30, TimeUnit.SECONDS));
        assertTrue(receivedLatch.await(30, TimeUnit.SECONDS));
        assertEquals(Message.STATUS_SENT, text.getMsgStatus());
        assertTrue(text.getMsgId() > 0);
        TextMessage echo = (TextMessage) received.get(0);
        assertEquals("到了吗", echo.getText());
        // The echo keeps the sent uuid and comes from user 1001, so it is the same message
        // returning, not a new one.
        assertEquals(text.getMsgUuid(), echo.getMsgUuid());
        assertEquals(1001L, echo.getFromUid());
        final SessionEntry[] entry = new SessionEntry[1];
        // entry[0] is read right after this call, so getSession must deliver its result before
        // returning.
        IMClient.getInstance().getSession(session, new IMClient.ResultCallback<SessionEntry>() {
            @Override
            public void onResult(SessionEntry result) {
                entry[0] = result;
            }
        });
        assertEquals(text.getMsgUuid(), entry[0].getLastMessage().getMsgUuid());
        // The echo of one's own message adds no unread count, and the session holds one message,
        // not a sent copy plus an echoed one.
        assertEquals(0, entry[0].getUnreadCount());
        assertEquals(1, IMClient.getInstance().getMessages(session).size());
    }

    @Test
    public void aLoginWithoutTokenIsRefusedAndNothingIsSent() throws Exception {
        // An empty token makes the login fail, and the status settles at AUTH_FAILURE rather than
        // CONNECTED.
        IMClient.getInstance().connect(1002L, "", (short) 1);
        waitFor(ConnectStatus.AUTH_FAILURE);
        TextMessage text = new TextMessage("hello");
        text.setSessionId(SessionId.obtain(2003L, 0L, 1, (short) 1, (short) 1005));

        // Sending while not connected returns CODE_NOT_CONNECTED at once and marks the message
        // STATUS_FAILED.
        assertEquals(MessageService.CODE_NOT_CONNECTED, MessageService.getInstance().sendMessage(text, false));
        assertEquals(Message.STATUS_FAILED, text.getMsgStatus());
    }

    @Test
    public void aMessageWithoutSessionOrTextIsNotSent() {
        // This test never connects, yet both cases give CODE_INVALID_MESSAGE rather than
        // CODE_NOT_CONNECTED, so the message is checked before the connection.
        assertEquals(MessageService.CODE_INVALID_MESSAGE, MessageService.getInstance().sendMessage(new TextMessage("no session"), false));
        TextMessage empty = new TextMessage("");
        empty.setSessionId(SessionId.obtain(2004L, 0L, 1, (short) 1, (short) 1005));
        assertEquals(MessageService.CODE_INVALID_MESSAGE, MessageService.getInstance().sendMessage(empty, false));
    }

    /**
     * Polls every 20 ms for up to 30 seconds; on timeout the final assert fails showing expected
     * and actual status.
     */
    private static void waitFor(ConnectStatus status) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        while (IMClient.getInstance().getConnectStatus() != status && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertEquals(status, IMClient.getInstance().getConnectStatus());
    }
}
