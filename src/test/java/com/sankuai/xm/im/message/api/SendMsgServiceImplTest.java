/*
 * Tests SendMsgServiceImpl, which sends a message for a given sender and session over a logged-in
 * IMClient. setUp starts the local IM server and logs in user 7001, waiting up to 30 seconds for
 * CONNECTED. It then builds the sender, whose init must return 0. The tests cover a successful
 * send with its status callback, and the refusal codes for a missing sender, a different session
 * kind, a sender that is not logged in, and a missing session.
 */
package com.sankuai.xm.im.message.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.standin.StandInServer;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.connection.ConnectStatus;
import com.sankuai.xm.im.message.bean.Message;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.network.setting.EnvType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SendMsgServiceImplTest {
    private StandInServer standIn;
    private SendMsgServiceImpl sender;

    @Before
    public void setUp() throws Exception {
        // The start's set-up points the IM environments at the IM server's stand-in.
        standIn = StartLauncher.startStandIn();
        IMClient.getInstance().setEnvType(EnvType.ENV_TEST);
        IMClient.getInstance().init(RuntimeEnvironment.getApplication());
        IMClient.getInstance().connect(7001L, "token-7001", (short) 1);
        // The wait has no assert of its own; if the connect fails, the send asserts fail instead.
        long deadline = System.currentTimeMillis() + 30000;
        while (IMClient.getInstance().getConnectStatus() != ConnectStatus.CONNECTED && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        sender = new SendMsgServiceImpl();
        // Asserting init's 0 here stops a broken set-up before any send is tried.
        assertEquals(0, sender.init());
    }

    @After
    public void tearDown() throws Exception {
        IMClient.getInstance().disconnect();
        standIn.stop();
    }

    private static MessageSender.SenderInfo senderInfo(long uid) {
        MessageSender.SenderInfo info = new MessageSender.SenderInfo();
        info.uid = uid;
        info.name = "司机";
        return info;
    }

    @Test
    public void aLinkMessageIsPostedAndGetsTheServersId() throws Exception {
        TextMessage text = new TextMessage("https://example.invalid/trip");
        final CountDownLatch done = new CountDownLatch(1);
        final int[] statuses = new int[1];
        int code = sender.sendMessage(text, senderInfo(7001L), SessionId.obtain(7002L, 0L, 1, (short) 1, (short) 1005),
                new IMClient.SendMessageCallback() {
                    @Override
                    public void onStatusChanged(Message message, int status) {
                        // Only the latest status is kept; since it is checked right after
                        // sendMessage returns, status 3 must be reported before the call returns.
                        statuses[0] = status;
                    }

                    @Override
                    public void onSuccess(Message message) {
                        done.countDown();
                    }

                    @Override
                    public void onFailure(Message message, int code) {
                    }
                });

        assertEquals(0, code);
        assertEquals(3, statuses[0]);
        assertTrue(done.await(30, TimeUnit.SECONDS));
        assertTrue(text.getMsgId() > 0);
        // After success the message has status 5, the sender's uid as from and the session's 7002
        // as chat id, so the send fills these from senderInfo and the session.
        assertEquals(5, text.getMsgStatus());
        assertEquals(7001L, text.getFromUid());
        assertEquals(7002L, text.getChatId());
    }

    @Test
    public void aSendWithoutSenderOrForAnotherUserIsRefused() {
        SessionId session = SessionId.obtain(7002L, 0L, 1, (short) 1, (short) 1005);
        // A null sender is refused with 10011.
        assertEquals(10011, sender.sendMessage(new TextMessage("x"), null, session, null));
        // The same sender, with 12 instead of 1 as the session's third argument, is also refused
        // with 10011.
        assertEquals(10011, sender.sendMessage(new TextMessage("x"), senderInfo(7001L), SessionId.obtain(7002L, 0L, 12, (short) 1, (short) 1005), null));
        // The login's token belongs to 7001, so a send as 7003 has no token.
        assertEquals(-1, sender.sendMessage(new TextMessage("x"), senderInfo(7003L), session, null));
    }

    @Test
    public void aSendWithoutASessionIsRefused() {
        // A null session gives the same 10011 as a null sender.
        assertEquals(10011, sender.sendMessage(new TextMessage("x"), senderInfo(7001L), null, null));
    }
}
