/*
 * Tests the calendar plugin fragment inside a Robolectric FragmentActivity. launchPlugin starts
 * the calendar screen for a result, and the test answers it through the activity shadow. The
 * fragment then either sends a calendar message to the session held by Operator or shows a toast.
 * setUp starts the local IM server, initialises the client and sets the open session to chat 3003
 * on channel 1007 before the fragment is attached. Only the sending test connects, and it waits
 * for its own message to come back on that channel. tearDown clears the session, disconnects and
 * waits for DISCONNECTED before stopping the server.
 */
package com.sankuai.xm.ui.sendpanel.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.standin.StandInServer;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.connection.ConnectStatus;
import com.sankuai.xm.im.message.bean.CalendarMessage;
import com.sankuai.xm.im.message.bean.Message;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.network.setting.EnvType;
import com.sankuai.xm.ui.activity.CalendarActivity;
import com.sankuai.xm.ui.session.Operator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CalendarPluginInteractFragmentTest {
    /**
     * The open session and the receive listener share this channel, so the echo reaches that
     * listener.
     */
    private static final short CHANNEL = 1007;
    private StandInServer standIn;
    private FragmentActivity host;
    private CalendarPluginInteractFragment plugin;

    @Before
    public void setUp() throws Exception {
        // The start's set-up points the IM environments at the IM server's stand-in.
        standIn = StartLauncher.startStandIn();
        IMClient.getInstance().setEnvType(EnvType.ENV_TEST);
        IMClient.getInstance().init(RuntimeEnvironment.getApplication());
        // The plugin sends to this session, which is why the echo carries chat 3003.
        Operator.getInstance().setSessionId(SessionId.obtain(3003L, 0L, 1, (short) 1, CHANNEL));
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        plugin = new CalendarPluginInteractFragment();
        // commitNow attaches the fragment synchronously, so launchPlugin can start an activity at
        // once.
        host.getSupportFragmentManager().beginTransaction().add(plugin, "calendar").commitNow();
    }

    @After
    public void tearDown() throws Exception {
        Operator.getInstance().setSessionId(null);
        IMClient.getInstance().disconnect();
        // The wait has no assertion; after 30 seconds the server is stopped whatever the status.
        long deadline = System.currentTimeMillis() + 30000;
        while (IMClient.getInstance().getConnectStatus() != ConnectStatus.DISCONNECTED && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        standIn.stop();
    }

    @Test
    public void theEventFromTheCalendarScreenIsSentToTheOpenSessionAndComesBack() throws Exception {
        IMClient.getInstance().connect(1101L, "token-1101", (short) 1);
        long deadline = System.currentTimeMillis() + 30000;
        // No assertion here either; a failed connect shows up later as the latch timing out.
        while (IMClient.getInstance().getConnectStatus() != ConnectStatus.CONNECTED && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        final List<Message> received = new CopyOnWriteArrayList<>();
        final CountDownLatch latch = new CountDownLatch(1);
        IMClient.getInstance().addReceiveMessageListener(CHANNEL, new IMClient.ReceiveMessageListener() {
            @Override
            public void onReceived(List<Message> messages, boolean offline) {
                received.addAll(messages);
                // The latch opens on the first batch, so received.get(0) below is the first
                // message delivered.
                latch.countDown();
            }
        });

        plugin.launchPlugin();
        // The shadow records activities started for a result; this takes the one the plugin just
        // started.
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(CalendarActivity.class.getName(), started.getComponent().getClassName());
        // Delivers the calendar screen's answer back to the fragment as if the user had confirmed
        // the event.
        shadowOf(host).receiveResult(started, Activity.RESULT_OK, event("接人", "东门", 1000L, 2000L));

        assertTrue(latch.await(30, TimeUnit.SECONDS));
        CalendarMessage echo = (CalendarMessage) received.get(0);
        assertEquals("接人", echo.title);
        assertEquals("东门", echo.location);
        assertEquals(1000L, echo.startTime);
        assertEquals(2000L, echo.endTime);
        // The chat id comes from Operator's session, and the sender comes from the connected user
        // 1101.
        assertEquals(3003L, echo.getChatId());
        assertEquals(1101L, echo.getFromUid());
    }

    @Test
    public void anEventWithoutTitleOrPlaceIsNotSentAndTheEmptyFieldIsNamed() {
        // An empty title gives a toast naming the title; the next call does the same for an empty
        // location.
        calendarAnswers(Activity.RESULT_OK, event("", "东门", 1000L, 2000L));
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        calendarAnswers(Activity.RESULT_OK, event("接人", "", 1000L, 2000L));
        assertEquals("地点不能为空", ShadowToast.getTextOfLatestToast());
        // A cancelled answer still carries a complete event but must not be sent.
        calendarAnswers(Activity.RESULT_CANCELED, event("接人", "东门", 1000L, 2000L));

        // None of the three answers leaves a message in the open session.
        assertTrue(IMClient.getInstance().getMessages(Operator.getInstance().getSessionId()).isEmpty());
    }

    /**
     * Launches again for every answer, since getNextStartedActivityForResult consumes each
     * launch's started intent.
     */
    private void calendarAnswers(int resultCode, Intent data) {
        plugin.launchPlugin();
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(host).receiveResult(started, resultCode, data);
    }

    private static Intent event(String title, String location, long start, long end) {
        // Start and end go in as long extras under dtstart and dtend, and remind is always empty.
        return new Intent().putExtra("title", title).putExtra("location", location).putExtra("remind", "")
                .putExtra("dtstart", start).putExtra("dtend", end);
    }
}
