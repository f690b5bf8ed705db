/*
 * Checks the UI manager's message routing end to end against a local IM server started for each
 * test. setUp connects user 5001 and blocks until the client reports CONNECTED, and tearDown
 * disconnects and stops the server. One test sends a text on channel 1005, forwards it to two
 * chats and then reads the session list. The other registers one listener on channels 1005 and
 * 1006 and sends on 1006. Sent messages come back through listeners added with addMessageListener,
 * and waitUntil polls for the expected count, so each step waits on the previous one's delivery.
 */
package com.sankuai.xm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.standin.StandInServer;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.connection.ConnectStatus;
import com.sankuai.xm.im.message.MessageService;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.controller.group.GroupMessageListener;
import com.sankuai.xm.network.setting.EnvType;
import com.sankuai.xm.ui.entity.UIChatlistInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class IMUIManagerTest {
    private StandInServer standIn;

    @Before
    public void setUp() throws Exception {
        // The start's set-up points the IM environments at the IM server's stand-in.
        standIn = StartLauncher.startStandIn();
        IMClient.getInstance().setEnvType(EnvType.ENV_TEST);
        IMClient.getInstance().init(RuntimeEnvironment.getApplication());
        IMClient.getInstance().connect(5001L, "token-5001", (short) 1);
        // Both tests need a live connection; waitUntil fails the test after 30 seconds if none
        // comes up.
        waitUntil(() -> IMClient.getInstance().getConnectStatus() == ConnectStatus.CONNECTED);
    }

    @After
    public void tearDown() throws Exception {
        IMClient.getInstance().disconnect();
        standIn.stop();
    }

    /**
     * Polls every 20 ms for up to 30 seconds, then checks the condition once more so that a
     * timeout fails as an assertion instead of passing silently.
     */
    private static void waitUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
        while (!done.call() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    @Test
    public void aForwardedMessageReachesEachTargetAndShowsInTheChatList() throws Exception {
        final CopyOnWriteArrayList<IMMessage> received = new CopyOnWriteArrayList<>();
        GroupMessageListener listener = received::addAll;
        IMUIManager.getInstance().addMessageListener((short) 1005, listener);
        SessionId from = SessionId.obtain(6001L, 0L, 1, (short) 1, (short) 1005);
        TextMessage original = new TextMessage("订单已接");
        original.setSessionId(from);
        MessageService.getInstance().sendMessage(original, false);
        // The sender's own message is delivered back to the channel 1005 listener, giving the
        // first of three.
        waitUntil(() -> received.size() == 1);

        SessionId to1 = SessionId.obtain(6002L, 0L, 1, (short) 1, (short) 1005);
        SessionId to2 = SessionId.obtain(6003L, 0L, 2, (short) 1, (short) 1005);
        IMUIManager.getInstance().forwardMessages(Collections.<IMMessage>singletonList(original), Arrays.asList(to1, to2));
        // One new delivery per target: the original plus two forwards makes 3.
        waitUntil(() -> received.size() == 3);
        IMUIManager.getInstance().removeMessageListener((short) 1005, listener);

        // A one-element array lets the anonymous callback hand its result out; rows[0] is read
        // right after the call, so the callback must run before getAllSessionList returns.
        final List<UIChatlistInfo>[] rows = new List[1];
        IMUIManager.getInstance().getAllSessionList(new IMClient.OperationCallback<List<UIChatlistInfo>>() {
            @Override
            public void onSuccess(List<UIChatlistInfo> result) {
                rows[0] = result;
            }
        });
        int found = 0;
        for (UIChatlistInfo row : rows[0]) {
            if (row.chatId == 6002L || row.chatId == 6003L) {
                found++;
                assertEquals("订单已接", row.contentSummary);
                // Forwarding creates new messages with their own ids rather than resending the
                // original.
                assertTrue(!row.msgUuid.equals(original.getMsgUuid()));
            }
        }
        // Exactly the two target chats, each counted once.
        assertEquals(2, found);
    }

    @Test
    public void aListenerAddedOnASecondChannelHearsItsMessages() throws Exception {
        final CopyOnWriteArrayList<IMMessage> received = new CopyOnWriteArrayList<>();
        GroupMessageListener listener = received::addAll;
        try {
            IMUIManager.getInstance().addMessageListener((short) 1005, listener);
            // The same listener on a second channel; the message below goes to channel 1006 and
            // must arrive exactly once.
            IMUIManager.getInstance().addMessageListener((short) 1006, listener);
            TextMessage onSecond = new TextMessage("车已到达");
            onSecond.setSessionId(SessionId.obtain(6004L, 0L, 1, (short) 1, (short) 1006));
            MessageService.getInstance().sendMessage(onSecond, false);
            waitUntil(() -> received.size() == 1);
            assertEquals(onSecond.getMsgUuid(), received.get(0).getMsgUuid());
        } finally {
            IMUIManager.getInstance().removeMessageListener((short) 1005, listener);
            IMUIManager.getInstance().removeMessageListener((short) 1006, listener);
        }
    }
}
