/*
 * Exercises the IM module under Robolectric through its Magnet services: service set-up, chats
 * opened from a trip's metadata map or from a JS bridge handler, a group announcement fetched from
 * a test server, forwarding, the quick-reply and unread-count streams, and the session list.
 * Opened chats are checked by taking the intent the caller started, building SessionActivity from
 * it with startedChat, and searching the first fragment's views for text with showsText. Tests
 * that use the network start their own server and stop it and clear the cache in finally, and
 * tests that store messages or flags undo them there too.
 */
package com.meituan.qcs.r.module.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.qcs.commonpush.utils.ActivityTracker;
import com.meituan.qcs.magnet.Magnet;
import com.meituan.qcs.r.module.flutter.api.bean.FlutterRouterConfig;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.r.plugins.DispatchRegistry;
import com.meituan.qcs.r.plugins.EventCenter;
import com.meituan.qcs.r.plugins.PluginManager;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.standin.StandInServer;
import com.meituan.qcs.r.module.im.api.ChatService;
import com.meituan.qcs.r.module.im.api.IDriverSessionList;
import com.meituan.qcs.r.module.im.api.bean.DriverSessionListBean;
import com.meituan.qcs.r.module.im.api.IMClientService;
import com.meituan.qcs.r.module.im.api.IMService;
import com.meituan.qcs.r.module.im.api.ImEventSource;
import com.meituan.qcs.r.module.im.api.SessionConfig;
import com.meituan.qcs.r.module.im.inner.ImRuntimeConfig;
import com.meituan.qcs.r.module.im.api.SendParams;
import com.meituan.qcs.r.module.im.imservicepl.ImServiceImpl;
import com.meituan.qcs.r.module.im.inner.core.session.ChatFragment;
import com.meituan.qcs.r.module.im.inner.core.session.orgnaize.OrganizeChatFragment;
import com.meituan.qcs.r.module.im.inner.impl.ImManager;
import com.sankuai.meituan.serviceloader.ServiceLoader;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.MessageService;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.session.SessionActivity;

import com.sankuai.xm.imui.session.SessionEventBus;
import com.sankuai.xm.imui.session.event.message.ForwardMessageEvent;

import io.flutter.plugin.common.EventChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat jobs from the app's start: the IM service readied as the full start readies it, the trip's chat opened by
 * the Flutter side, the group chat opened by a page's bridge call, and a trip page's chat entry.
 */
@RunWith(RobolectricTestRunner.class)
public class ImChatTest {

    /**
     * Metadata in the shape openImActivity and insertLocalMessage take. chatUid becomes the
     * session's chat id, and the last four digits of passengerMobile appear in the chat title, so
     * "13800001234" gives "1234".
     */
    private static Map<String, Object> tripMeta(long chatUid, String passengerMobile) {
        Map<String, Object> meta = new HashMap<>();
        meta.put("chatUid", chatUid);
        meta.put("appId", 1);
        meta.put("orderId", "9001");
        meta.put("orderStatus", 10);
        meta.put("passengerMobile", passengerMobile);
        return meta;
    }

    /** The chat screen that the activity started, created as Android would. */
    private static FragmentActivity startedChat(Activity from) {
        // Fails if nothing was started or if the intent does not target SessionActivity. Idling
        // afterwards lets the chat run the work it posted during set-up.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SessionActivity.class.getName(), started.getComponent().getClassName());
        FragmentActivity chat = Robolectric.buildActivity(SessionActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        return chat;
    }

    /**
     * Relies on the chat screen holding its page as its first fragment.
     */
    private static Fragment page(FragmentActivity chat) {
        return chat.getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * Depth-first search of the view tree; contentEquals compares the characters, so styled text
     * also matches.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theImServiceIsReadiedAsTheStartDoesAndHandsOnTrafficRanges() throws Exception {
        // The test depends on Magnet resolving IMService to ImServiceImpl.
        IMService service = Magnet.getService(IMService.class);
        assertTrue(service instanceof ImServiceImpl);
        final List<ImEventSource.TimeRange> ranges = new ArrayList<>();

        // The short value 29 passed in the config is read back below from
        // ImRuntimeConfig.getShortSetting.
        service.init(RuntimeEnvironment.getApplication(), new SessionConfig(IMService.Environment.TEST, (short) 29, 2));
        service.setListener(new ImEventSource() {
            @Override
            public void subscribe(TimeRange traffic) {
                ranges.add(traffic);
            }
        });

        assertEquals(29, ImRuntimeConfig.getShortSetting());
        assertNotNull(ImManager.getInstance().getChatService().getQuickReplyManager());
        // The publish must reach the listener as exactly one range, with start 100 and end 250.
        IMClient.getInstance().getService(com.sankuai.xm.base.service.b.class).publish(new com.sankuai.xm.base.entity.b(100L, 250L));
        assertEquals(1, ranges.size());
        assertEquals(100L, ranges.get(0).start);
        assertEquals(250L, ranges.get(0).end);
    }

    @Test
    public void flutterOpensTheTripChatTitledWithThePassengersPhoneEnd() {
        // Any resumed FragmentActivity serves as the calling screen.
        Activity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IMClientService client = Magnet.getService(IMClientService.class);

        client.openImActivity(home, tripMeta(5005L, "13800001234"));

        FragmentActivity chat = startedChat(home);
        // The session travels as the "SessionId" parcelable extra; its chat id is the chatUid from
        // the metadata.
        SessionId session = chat.getIntent().getParcelableExtra("SessionId");
        assertEquals(5005L, session.getChatId());
        assertTrue(page(chat) instanceof ChatFragment);
        // The expected title is im_title_format filled with the last four digits of the phone.
        String title = chat.getString(com.meituan.qcs.rider.module.im.R.string.im_title_format, "1234");
        assertTrue(showsText(page(chat).getView(), title));
    }

    @Test
    public void theTripChatShowsTheSessionsMessages() {
        // The IM client is initialized before a message is stored under the trip session, and the
        // chat must then show that stored message when it opens.
        IMClient.getInstance().init(RuntimeEnvironment.getApplication());
        SessionId trip = SessionId.obtain(5105L, 5105L, 1, (short) 1, (short) 1005);
        TextMessage earlier = new TextMessage("师傅我在东门");
        earlier.setSessionId(trip);
        earlier.setFromUid(5105L);
        MessageService.getInstance().insertLocalMessage(earlier);
        Activity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        try {
            Magnet.getService(IMClientService.class).openImActivity(home, tripMeta(5105L, "13800005105"));

            FragmentActivity chat = startedChat(home);
            // SessionId is compared whole, so the session the chat gets must equal the one the
            // message was stored under.
            assertEquals(trip, chat.getIntent().getParcelableExtra("SessionId"));
            assertTrue(showsText(page(chat).getView(), "师傅我在东门"));
        } finally {
            // Deletes the session and its stored message so later tests do not find them.
            MessageService.getInstance().deleteSession(trip, true);
        }
    }

    @Test
    public void aPageOpensTheGroupChatOfItsSession() throws Exception {
        // startGroupServer and openGroupChat are shared with the forward test, which also needs an
        // open group chat.
        StandInServer server = startGroupServer();
        try {
            openGroupChat(server);
        } finally {
            server.stop();
            NetworkServiceSingleton.getInstance().clearCache();
        }
    }

    /** The stand-in server, where the fleet's dispatcher has posted the group's announcement. */
    private static StandInServer startGroupServer() throws Exception {
        // The "im/announcement" desk entry gives group 7007's announcement. Hosts and the network
        // client are then aimed at this server, and the cache is cleared.
        StandInServer server = StandInServer.withAllRoutes().start();
        server.desk("im/announcement", "{\"imGroupId\":7007,\"content\":\"今晚八点开会\"}");
        StartLauncher.pointHosts(server);
        NetworkServiceSingleton.getInstance().init(RuntimeEnvironment.getApplication());
        NetworkServiceSingleton.getInstance().clearCache();
        return server;
    }

    private FragmentActivity openGroupChat(StandInServer server) throws Exception {
        // The push set-up of the full start follows the activity on top; the chat opens from it.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        // The tracker is registered before this activity is built, so it records the activity as
        // the one on top.
        Activity top = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Takes the first handler found for "qcsr.openSessionDetail". Its JSON arguments name chat
        // 7007 and category 2, which the opened session must carry.
        BaseJsHandler handler = ServiceLoader.getServices(BaseJsHandler.class, "qcsr.openSessionDetail").get(0);
        handler.setJsBean(new JsBean("qcsr.openSessionDetail",
                "{\"chatId\":\"7007\",\"peerUid\":\"0\",\"category\":2,\"peerAppId\":\"1\",\"channel\":\"1005\"}", "cb"));

        // exec opens the chat from the activity on top, so startedChat reads the started intent
        // from top.
        handler.exec();

        FragmentActivity chat = startedChat(top);
        SessionId session = chat.getIntent().getParcelableExtra("SessionId");
        assertEquals(7007L, session.getChatId());
        assertEquals(2, session.getCategory());
        // A category-2 session opens OrganizeChatFragment, whose chatId field must hold 7007.
        OrganizeChatFragment page = (OrganizeChatFragment) page(chat);
        assertEquals(7007L, page.chatId);
        // A group chat asks for the group's announcement and shows it in its banner, marked new.
        for (int i = 0; i < 200 && !showsText(page.getView(), "[最新]今晚八点开会"); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // The server records the announcement request, and its imGroupId query parameter must be
        // "7007".
        assertEquals("7007", server.received("qcs/driversupply/fleetapi/im/queryGroupAnnouncement").get(0).query.get("imGroupId"));
        assertTrue(showsText(page.getView(), "[最新]今晚八点开会"));
        return chat;
    }

    @Test
    public void aMessageForwardedFromTheGroupChatGoesToTheForwardPage() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        StandInServer server = startGroupServer();
        // The driver accepted the agreement on the splash, as its presenter stores it (the store is
        // held, so the router reads the same one).
        PreferenceStore prefs = PreferenceStore.getDefault();
        prefs.commitBoolean("qcs_pre_agreement_mock_legal", true);
        try {
            // The group chat is opened after the agreement flag is set, so the forward router
            // reads the flag as accepted.
            FragmentActivity chat = openGroupChat(server);
            TextMessage message = new TextMessage("明早七点集合");
            // The message is given the group session, chat 7007 with category 2, which matches the
            // open chat.
            message.setSessionId(SessionId.obtain(7007L, 0L, 2, (short) 1, (short) 1005));

            // Pages that the start opened before are no concern here.
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            }

            // The chat page's message menu posts the forward on the session's event bus.
            SessionEventBus.from(page(chat).getContext()).post(new ForwardMessageEvent(
                    java.util.Arrays.<com.sankuai.xm.im.message.bean.IMMessage>asList(message)));

            // Forwarding stores the forwarded messages on ImManager, here exactly one, and starts
            // the page routed "forwardUserList". Because earlier started activities were drained,
            // it is the next one.
            assertEquals(1, ImManager.getInstance().getMessages().size());
            Intent forward = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("forwardUserList", ((FlutterRouterConfig) forward.getSerializableExtra("flutter_config")).getPageRoute());
        } finally {
            // Resets the agreement flag and the manager's message list, stops the server and
            // clears the cache so later tests start from defaults.
            prefs.commitBoolean("qcs_pre_agreement_mock_legal", false);
            ImManager.getInstance().setMessages(null);
            server.stop();
            NetworkServiceSingleton.getInstance().clearCache();
        }
    }

    @Test
    public void aPassengersMessageReachesTheFlutterQuickReplyStream() {
        // The 29 set here matches the fromAppId of the message named ownApp below, and that
        // message is the one kept out of the stream.
        Magnet.getService(IMService.class).init(RuntimeEnvironment.getApplication(),
                new SessionConfig(IMService.Environment.TEST, (short) 29, 2));
        final List<Map<String, Object>> seen = new ArrayList<>();
        // Each status map the client emits is collected in seen.
        Magnet.getService(IMClientService.class).observeSessionStatus().subscribe(seen::add);
        TextMessage fromPassenger = new TextMessage("师傅我在门口");
        fromPassenger.setSessionId(SessionId.obtain(9009L, 9009L, 1, (short) 1, (short) 1005));
        fromPassenger.setFromUid(9009L);
        fromPassenger.setFromAppId((short) 1);
        fromPassenger.setMsgId(42L);
        fromPassenger.setMsgStatus(7);
        TextMessage ownApp = new TextMessage("好的");
        ownApp.setSessionId(fromPassenger.getSessionId());
        ownApp.setFromAppId((short) 29);
        ownApp.setMsgStatus(7);

        // Both messages arrive in one notification. Only the passenger's, fromAppId 1, may come
        // out, as a map with its text, msgId 42 and chatUid 9009.
        IMClient.getInstance().notifyReceived(java.util.Arrays.<com.sankuai.xm.im.message.bean.Message>asList(fromPassenger, ownApp),
                new com.sankuai.xm.im.session.entry.Session(fromPassenger.getSessionId()), false);

        assertEquals(1, seen.size());
        assertEquals("师傅我在门口", seen.get(0).get("text"));
        assertEquals(42L, seen.get(0).get("msgId"));
        assertEquals(9009L, seen.get(0).get("chatUid"));
    }

    @Test
    public void theSessionListNamesEachChatWithItsLastMessage() throws Exception {
        // The client is initialized before a text message is stored locally under session 8008,
        // which the fetched list must then include.
        IMClient.getInstance().init(RuntimeEnvironment.getApplication());
        TextMessage message = new TextMessage("到路口了");
        message.setSessionId(SessionId.obtain(8008L, 8008L, 1, (short) 1, (short) 1005));
        MessageService.getInstance().insertLocalMessage(message);
        final DriverSessionListBean[] loaded = new DriverSessionListBean[1];

        Magnet.getService(IDriverSessionList.class).fetchSessionList(new IDriverSessionList.SessionListCallback() {
            @Override
            public void onSuccess(DriverSessionListBean data) {
                loaded[0] = data;
            }

            @Override
            public void onError(String errorMsg) {
            }
        });
        // The list arrives through the callback, so this waits up to about 5 s for onSuccess;
        // onError leaves loaded empty and the null check fails.
        for (int i = 0; i < 200 && loaded[0] == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }

        assertNotNull(loaded[0]);
        DriverSessionListBean.DriverSessionItemBean found = null;
        // Scans every item and keeps the last one whose session has chat id 8008; items with no
        // session are skipped.
        for (DriverSessionListBean.DriverSessionItemBean item : loaded[0].data) {
            if (item.session != null && item.session.chatId == 8008L) {
                found = item;
            }
        }
        assertNotNull(found);
        assertEquals("到路口了", found.content);
    }

    @Test
    public void aTripPageShowsItsChatTextAndOpensTheChatOnATap() {
        FragmentActivity trip = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Plain views are passed to ChatService.init as the face button and the text field that it
        // updates.
        ImageButton faces = new ImageButton(trip);
        TextView input = new TextView(trip);
        // This call is the only place where chat 6006 reaches the service, and the tap below opens
        // that chat.
        Magnet.getService(IMClientService.class).insertLocalMessage(
                java.util.Collections.<Map<String, Object>>singletonList(new HashMap<String, Object>()), tripMeta(6006L, "13900005678"));
        ChatService chatService = Magnet.getService(IMService.class).getChatService();
        chatService.init(trip, faces, input, () -> { });
        SendParams params = new SendParams();
        params.text = "师傅到了吗";
        params.count = 2;

        // With text set and count 2, updateChatInfo writes the text into the input view and marks
        // the face button selected.
        chatService.updateChatInfo(params);
        assertEquals("师傅到了吗", input.getText().toString());
        assertTrue(faces.isSelected());

        // A click on the face button starts the chat for 6006.
        faces.performClick();
        SessionId session = startedChat(trip).getIntent().getParcelableExtra("SessionId");
        assertEquals(6006L, session.getChatId());
    }

    @Test
    public void theUnreadCountThatFlutterObservesFollowsThePassengersMessages() {
        Magnet.getService(IMService.class).init(RuntimeEnvironment.getApplication(),
                new SessionConfig(IMService.Environment.TEST, (short) 29, 2));
        // Registration runs before the event sink is attached and before callService is used
        // below.
        DispatchRegistry.registerAll();
        final List<Object> events = new ArrayList<>();
        // The sink keeps only each event's "unreadCount"; after one passenger message the list
        // must read 0 then 1.
        EventCenter.getInstance().onListen(null, new EventChannel.EventSink() {
            @Override
            public void success(Object event) {
                events.add(((Map<?, ?>) event).get("unreadCount"));
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
            }

            @Override
            public void endOfStream() {
            }
        });
        // An observer request for chat 9010 with chat type 1; the same map is passed again in
        // finally to remove the observer.
        Map<String, Object> observe = new HashMap<>();
        observe.put("name", "QCSIMUnreadCountNotification");
        observe.put("chatUid", 9010);
        observe.put("chatType", 1);
        List<Object> answers = new ArrayList<>();
        xservicekit.handler.e<Object> reply = new xservicekit.handler.e<Object>() {
            @Override
            public void a(Object value) {
                answers.add(value);
            }

            @Override
            public void a(String code, String message, Object details) {
            }

            @Override
            public void a() {
            }
        };
        try {
            PluginManager.getInstance().callService("addObserver", observe, reply);
            TextMessage fromPassenger = new TextMessage("师傅到哪了");
            fromPassenger.setSessionId(SessionId.obtain(9010L, 0L, 1, (short) 1, (short) 1005));
            fromPassenger.setFromUid(9010L);
            fromPassenger.setFromAppId((short) 1);

            // The IM server delivers the passenger's message.
            MessageService.getInstance().deliver(fromPassenger, false);
            // Idling the main looper lets work queued there finish before the events are checked.
            ShadowLooper.idleMainLooper();

            assertEquals(java.util.Arrays.<Object>asList(0, 1), events);
        } finally {
            // Removing the observer and cancelling the sink keep this listener out of later tests.
            PluginManager.getInstance().callService("removeObserver", observe, reply);
            EventCenter.getInstance().onCancel(null);
        }
    }
}
