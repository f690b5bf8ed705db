/*
 * Tests XmDevToolsActivity against a local IM server started for each test. It covers the
 * environment switch being shown and announced, copying recently sent messages to the clipboard,
 * and uploading the message database. setUp starts the server, chooses the test environment and
 * initialises IMClient; tearDown disconnects before stopping the server. launch opens the screen
 * through DevToolsManager and the intent it starts, row finds a list entry by title, and waitUntil
 * polls a condition while draining the main looper so UI updates posted from other threads run.
 */
package com.sankuai.xm.devtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.standin.StandInServer;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.connection.ConnectStatus;
import com.sankuai.xm.im.message.MessageService;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.network.setting.EnvType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XmDevToolsActivityTest {
    /**
     * The server for the current test, stopped in tearDown.
     */
    private StandInServer standIn;

    @Before
    public void setUp() throws Exception {
        // The start's set-up points the IM environments at the IM server's stand-in.
        standIn = StartLauncher.startStandIn();
        // setEnvType runs before init, so the client is initialised with the test environment
        // already chosen.
        IMClient.getInstance().setEnvType(EnvType.ENV_TEST);
        IMClient.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        // The client is disconnected first, so it is no longer connected when the server goes
        // away.
        IMClient.getInstance().disconnect();
        standIn.stop();
    }

    private static XmDevToolsActivity launch() {
        // A plain Activity acts as host; Robolectric records the intent that launchActivity starts
        // instead of opening it, so it can be read back below.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DevToolsManager.getInstance().launchActivity(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        // The intent must carry the screen's action; the same intent then builds the activity, so
        // the screen sees exactly what the manager sent.
        assertEquals("com.sankuai.xm.devtools.XmDevToolsActivity", started.getAction());
        return Robolectric.buildActivity(XmDevToolsActivity.class, started).setup().get();
    }

    private static int row(String title) {
        // Row indexes come from the static item list, so a title's index there is its adapter
        // position; an unknown title fails with the title as the message.
        List<?> items = XmDevToolsActivity.getItems();
        for (int i = 0; i < items.size(); i++) {
            if (title.equals(((Pair<?, ?>) items.get(i)).first)) {
                return i;
            }
        }
        throw new AssertionError(title);
    }

    private static void waitUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Waits up to 30 seconds in 20 ms steps; idling the main looper runs callbacks posted by
        // background work, and the final assert makes a timeout fail the test.
        long deadline = System.currentTimeMillis() + 30000;
        while (!done.call() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    @Test
    public void switchingToTheTestEnvironmentIsShownAndAnnounced() {
        // The environment starts as release, so switching to test is a real change that must show
        // up in both the listener and the label.
        IMClient.getInstance().setEnvType(EnvType.ENV_RELEASE);
        final EnvType[] announced = new EnvType[1];
        DevToolsManager.EnvChangeListener listener = envType -> announced[0] = envType;
        DevToolsManager.getInstance().addListener(listener);
        XmDevToolsActivity screen = launch();
        TextView info = screen.findViewById(R.id.tv_info);
        assertTrue(info.getText().toString().startsWith("当前环境为: release"));

        ListView list = screen.findViewById(R.id.list_view);
        // getView builds the first row without a list layout pass; clicking its switcher is
        // expected to select the test environment.
        View testRow = list.getAdapter().getView(0, null, list);
        testRow.findViewById(R.id.switcher).performClick();

        // The listener is removed before the asserts, so a failing assert does not leave it
        // registered on the singleton manager.
        DevToolsManager.getInstance().removeListener(listener);
        assertEquals(EnvType.ENV_TEST, announced[0]);
        assertEquals(EnvType.ENV_TEST, IMClient.getInstance().getConfig().getEnvType());
        assertTrue(info.getText().toString().startsWith("当前环境为: test"));
    }

    @Test
    public void copiesTheLatestSentMessagesAndUploadsTheDatabase() throws Exception {
        // User id 3001 also names the database file the upload reads later, "3001_message_db.db".
        IMClient.getInstance().connect(3001L, "token-3001", (short) 1);
        waitUntil(() -> IMClient.getInstance().getConnectStatus() == ConnectStatus.CONNECTED);
        TextMessage text = new TextMessage("到了吗");
        text.setSessionId(SessionId.obtain(4001L, 0L, 1, (short) 1, (short) 1005));
        assertEquals(MessageService.CODE_SUCCESS, MessageService.getInstance().sendMessage(text, false));
        // msgId becomes positive once the server has acknowledged the send, so the message is
        // recorded as sent before the screen copies the list.
        waitUntil(() -> text.getMsgId() > 0);
        XmDevToolsActivity screen = launch();
        ListView list = screen.findViewById(R.id.list_view);

        list.getAdapter().getView(row("点击复制最近30条发送的消息"), null, list).performClick();

        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text must contain the message's uuid and text as key=value pairs; the whole
        // clip is the failure message.
        assertTrue(copied, copied.contains("uuid=" + text.getMsgUuid()) && copied.contains("text=到了吗"));

        // The database file is created by hand with three bytes, so the upload has a non-empty
        // file to send whatever the client wrote.
        screen.getDatabasePath("3001_message_db.db").getParentFile().mkdirs();
        java.nio.file.Files.write(screen.getDatabasePath("3001_message_db.db").toPath(), new byte[]{1, 2, 3});
        list.getAdapter().getView(row("上传数据库"), null, list).performClick();
        final TextView board = screen.findViewById(R.id.tv_board);
        waitUntil(() -> board.getText().toString().startsWith("文件上传完成,点击复制连接: im-file://"));
        // The link is the board text after its fixed prefix, and the server must hold a non-empty
        // file under that link.
        String url = board.getText().toString().substring("文件上传完成,点击复制连接: ".length());
        assertTrue(standIn.im().getFile(url).length > 0);
    }
}
