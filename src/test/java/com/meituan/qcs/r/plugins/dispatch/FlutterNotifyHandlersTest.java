/*
 * Plays Dart's side of the bridge: before each test a fresh FlutterPluginBridge is attached to a
 * local BinaryMessenger and a sink is put on EventCenter. The dart helper then dispatches
 * MethodCalls on "qcs.r.methodchannel". Answers land in replies through the Result and events land
 * in events through the sink. A test may leave one cleanup in undo[0], which tearDown runs before
 * cancelling the sink and detaching the bridge. The tests cover the station dialog, a system
 * notification alert, navigation notifications feeding location upload, day-night observation and
 * IM observers.
 */
package com.meituan.qcs.r.plugins.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.commonpush.CommonPushFacade;
import com.meituan.qcs.driver.service.monitor.LocMonitorManager;
import com.meituan.qcs.magnet.Magnet;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.dn.api.DayNightManager;
import com.meituan.qcs.r.module.dn.api.DayNightMode;
import com.meituan.qcs.r.module.homepage.homeflutterimpl.FlutterStationDriverLocDialog;
import com.meituan.qcs.r.module.homepage.model.StationPush;
import com.meituan.qcs.r.module.im.api.IMService;
import com.meituan.qcs.r.module.im.api.SessionConfig;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.plugins.EventCenter;
import com.meituan.qcs.r.plugins.FlutterPluginBridge;
import com.meituan.qcs.r.plugins.dispatch.notification.DayNightNotification;
import com.meituan.qcs.r.plugins.dispatch.notification.QuickReplyNotification;
import com.meituan.qcs.r.plugins.dispatch.notification.UnreadCountNotification;
import com.meituan.qcs.r.taxi.android.PushNotifyConfig;
import com.meituan.qcs.rider.service.TrackUpLoadManager;
import com.sankuai.mtflutter.mt_flutter_route.container.RouteEngineManager;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.im.session.SessionId;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * The rider's handlers behind the Flutter bridge's "notify", "addObserver" and "removeObserver"
 * services, called as Dart calls them on the bridge's method channel once the engine has attached it.
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterNotifyHandlersTest {

    /**
     * Every event the sink received, in arrival order; the sink casts each one to a map.
     */
    private final List<Map<?, ?>> events = new ArrayList<>();
    /**
     * Every answer given through reply: a success value, an error's code, or the text
     * "notImplemented".
     */
    private final List<Object> replies = new ArrayList<>();
    /**
     * Holds at most one cleanup per test; a later assignment replaces an earlier one, and tearDown
     * runs it only if one was set.
     */
    private final Runnable[] undo = new Runnable[1];

    /**
     * The messenger that the bridge registers its channel on when attached; dart() dispatches
     * straight into it.
     */
    private final BinaryMessenger messenger = new BinaryMessenger();
    /**
     * Kept so tearDown detaches the bridge from the same binding it was attached with.
     */
    private FlutterPlugin.FlutterPluginBinding binding;

    private final MethodChannel.Result reply = new MethodChannel.Result() {
        @Override
        public void success(Object value) {
            replies.add(value);
        }

        @Override
        public void error(String code, String message, Object details) {
            replies.add(code);
        }

        @Override
        public void notImplemented() {
            replies.add("notImplemented");
        }
    };

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        Magnet.init(app, ex -> { });
        // The app's engine, which an earlier test may have left, holds the bridge too: it goes first.
        RouteEngineManager.getInstance().destroyEngine();
        // The engine attaches the bridge: its services are registered, its channel takes Dart's calls.
        binding = new FlutterPlugin.FlutterPluginBinding(app, messenger, null, null);
        new FlutterPluginBridge().onAttachedToEngine(binding);
        EventCenter.getInstance().onListen(null, new EventChannel.EventSink() {
            @Override
            public void success(Object event) {
                events.add((Map<?, ?>) event);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
            }

            @Override
            public void endOfStream() {
            }
        });
    }

    @After
    public void tearDown() {
        // The cleanup runs first, while the bridge is still attached, because a cleanup may itself
        // call dart(), as the IM test's does.
        if (undo[0] != null) {
            undo[0].run();
        }
        // Cancels the listening started in setUp, matching the onListen there.
        EventCenter.getInstance().onCancel(null);
        new FlutterPluginBridge().onDetachedFromEngine(binding);
    }

    /**
     * Sends one call and requires dispatch to return true, then idles the main looper so anything
     * the handler posted runs before replies or events are checked.
     */
    private void dart(String method, Map<String, Object> args) {
        assertTrue(messenger.dispatch("qcs.r.methodchannel", new MethodCall(method, args), reply));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds Dart's argument map: the name under "name" and, only when params are given, a nested
     * map under "params" made from alternating keys and values; e.g. named("gpsChangeNotify",
     * "isWeak", true) gives {name=gpsChangeNotify, params={isWeak=true}}. An odd count of params
     * throws ArrayIndexOutOfBoundsException and a non-String key throws ClassCastException.
     */
    private static Map<String, Object> named(String name, Object... params) {
        Map<String, Object> args = new HashMap<>();
        args.put("name", name);
        if (params.length > 0) {
            Map<String, Object> map = new HashMap<>();
            for (int i = 0; i < params.length; i += 2) {
                map.put((String) params[i], params[i + 1]);
            }
            args.put("params", map);
        }
        return args;
    }

    @Test
    public void aNewOrderShownInDartClosesTheStationDialog() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] dismissed = new boolean[1];
        // Overrides dismissOnRequest to record the call instead of dismissing, so the test can see
        // whether the notify handler asked the dialog to close.
        final FlutterStationDriverLocDialog dialog = new FlutterStationDriverLocDialog(home) {
            @Override
            public void dismissOnRequest() {
                dismissed[0] = true;
            }
        };
        // A station is bound before the notification is sent, and the dialog's reset is left for
        // tearDown.
        dialog.bindStation(new StationPush());
        undo[0] = dialog::reset;

        dart("notify", named("QCSNewOrderShowNotification"));

        assertTrue(dismissed[0]);
        // replies holds exactly one entry, the true answer to the notify call.
        assertEquals(Arrays.<Object>asList(true), replies);

        // A method that no service registered is answered as not implemented.
        dart("noSuchService", named("x"));
        // The not-implemented answer is the second entry because replies still holds the notify
        // call's answer.
        assertEquals("notImplemented", replies.get(1));
    }

    @Test
    public void aCancelReminderFromDartIsPostedAsANotificationWhileTheAppIsInFront() {
        // The push start gives notifications their look (PushInitializer).
        CommonPushFacade.setCallback(new PushNotifyConfig(RuntimeEnvironment.getApplication()));
        // An activity is set up so a screen is in front when the alert arrives.
        Robolectric.buildActivity(Activity.class).setup();
        Map<String, Object> alert = new HashMap<>();
        // type, title, content, isBackground and openPageSchema are the alert's keys as Dart sends
        // them.
        alert.put("type", 3);
        alert.put("title", "订单已取消");
        alert.put("content", "乘客取消了行程");
        alert.put("isBackground", true);
        alert.put("openPageSchema", "o-10");

        dart("showSystemNotificationAlert", alert);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The posted notification is looked up under id 20, and its title and content come from
        // the alert's map.
        Notification posted = shadowOf(manager).getNotification(20);
        assertEquals("订单已取消", shadowOf(posted).getContentTitle().toString());
        assertEquals("乘客取消了行程", shadowOf(posted).getContentText().toString());
        assertEquals(Arrays.<Object>asList(true), replies);
    }

    @Test
    public void navigationNotificationsReachTheLocationUploadAndTheOnRoadService() {
        // lastLocation and the upload-enabled value are shared statics, so both are saved here and
        // restored by undo after the test.
        final QcsLocation lastBefore = TrackUpLoadManager.lastLocation;
        final Boolean enabledBefore = LocMonitorManager.getInstance().getStateMonitor().uploadEnabledSubject().getValue();
        undo[0] = () -> {
            TrackUpLoadManager.lastLocation = lastBefore;
            LocMonitorManager.getInstance().getStateMonitor().uploadEnabledSubject().onNext(enabledBefore);
        };
        final List<Boolean> uploading = new ArrayList<>();
        // skip(1) leaves out the first value each subscription receives, so the lists record only
        // the changes made after subscribing.
        LocMonitorManager.getInstance().getStateMonitor().locationUploadSubject().skip(1).subscribe(uploading::add);
        final List<Boolean> enabled = new ArrayList<>();
        LocMonitorManager.getInstance().getStateMonitor().uploadEnabledSubject().skip(1).subscribe(enabled::add);

        // Four notifications are sent in order: route success, a location change with latitude,
        // longitude, provider and sdk, a weak-GPS change, and arrival.
        dart("notify", named("navRouteSucessNotify"));
        dart("notify", named("NaviLocationChangedNotify", "latitude", 39.99, "longitude", 116.48,
                "provider", "gps", "sdk", "tencent"));
        dart("notify", named("gpsChangeNotify", "isWeak", true));
        dart("notify", named("navArriveNotify"));

        // Over those four calls the upload subject saw true then false, and the enabled subject
        // changed once, to true.
        assertEquals(Arrays.asList(true, false), uploading);
        assertEquals(Arrays.asList(true), enabled);
        // The location change reached TrackUpLoadManager.lastLocation with its coordinates and
        // provider; the 1e-9 delta absorbs double rounding.
        assertEquals(39.99, TrackUpLoadManager.lastLocation.getLatitude(), 1e-9);
        assertEquals(116.48, TrackUpLoadManager.lastLocation.getLongitude(), 1e-9);
        assertEquals("gps", TrackUpLoadManager.lastLocation.getProvider());
    }

    @Test
    public void dayNightChangesAreSentWhileDartObservesThem() {
        final DayNightManager manager = ServiceLocator.getDefaultService(DayNightManager.class);
        final DayNightMode before = manager.getMode();
        // The earlier mode is restored in tearDown; starting from DAY makes the later switch to
        // NIGHT a real change.
        undo[0] = () -> manager.setMode(before);
        manager.setMode(DayNightMode.DAY);

        dart("addObserver", named(DayNightNotification.NAME));
        manager.setMode(DayNightMode.NIGHT);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, events.size());
        assertEquals(DayNightNotification.NAME, events.get(0).get("name"));
        // The switch to NIGHT is reported with isNight set to true.
        assertEquals(true, events.get(0).get("isNight"));

        dart("removeObserver", named(DayNightNotification.NAME));
        manager.setMode(DayNightMode.DAY);
        shadowOf(Looper.getMainLooper()).idle();
        // After removeObserver the switch back to DAY adds no event, and replies holds true for
        // both the add and the remove.
        assertEquals(1, events.size());
        assertEquals(Arrays.<Object>asList(true, true), replies);
    }

    @Test
    public void imMessagesAndUnreadCountsAreSentToTheirObservers() {
        // The IM service is initialised for the test environment before any IM observer is added.
        Magnet.getService(IMService.class).init(RuntimeEnvironment.getApplication(),
                new SessionConfig(IMService.Environment.TEST, (short) 29, 2));
        dart("addObserver", named(QuickReplyNotification.NAME));
        // Removes both observers through the bridge while it is still attached; the unread-count
        // observer is added later in the test.
        undo[0] = () -> {
            dart("removeObserver", named(QuickReplyNotification.NAME));
            dart("removeObserver", named(UnreadCountNotification.NAME));
        };
        // The sender uid, 9011, matches the session's first id and the chatUid asked for below.
        TextMessage fromPassenger = new TextMessage("师傅我在门口");
        fromPassenger.setSessionId(SessionId.obtain(9011L, 0L, 1, (short) 1, (short) 1005));
        fromPassenger.setFromUid(9011L);
        fromPassenger.setFromAppId((short) 1);
        fromPassenger.setMsgId(43L);
        fromPassenger.setMsgStatus(7);

        // The message is fed to the IM client as received in its session, and idling lets the
        // resulting quick-reply event be sent.
        IMClient.getInstance().notifyReceived(Arrays.<com.sankuai.xm.im.message.bean.Message>asList(fromPassenger),
                new com.sankuai.xm.im.session.entry.Session(fromPassenger.getSessionId()), false);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, events.size());
        assertEquals(QuickReplyNotification.NAME, events.get(0).get("name"));
        assertEquals("师傅我在门口", events.get(0).get("text"));

        // For unread counts, chatUid and chatType sit at the top level of the args beside "name",
        // not under "params".
        Map<String, Object> unread = named(UnreadCountNotification.NAME);
        unread.put("chatUid", 9011);
        unread.put("chatType", 1);
        dart("addObserver", unread);

        // Adding the unread observer sends an event at once, with no new message. It is the second
        // event, and its chatUid comes back as the long 9011L although the int 9011 was passed.
        assertEquals(2, events.size());
        assertEquals(UnreadCountNotification.NAME, events.get(1).get("name"));
        assertEquals(9011L, events.get(1).get("chatUid"));
        // No answer was "notImplemented", so every call made in the test found a handler.
        assertFalse(replies.contains("notImplemented"));
    }
}
