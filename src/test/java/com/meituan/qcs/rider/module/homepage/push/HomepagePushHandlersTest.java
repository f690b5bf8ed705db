package com.meituan.qcs.rider.module.homepage.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.Loader;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.pos.LocateController;
import com.meituan.qcs.android.location.client.LocationClient;
import com.meituan.qcs.android.location.client.LocationListener;
import com.meituan.qcs.android.location.client.RequestConfig;
import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.commonpush.CommonPushFacade;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.driver.user.UserProfile;
import com.meituan.qcs.r.bean.user.DispatchType;
import com.meituan.qcs.r.location.LocationService;
import com.meituan.qcs.rider.service.TrackUpLoadManagerTest;
import com.meituan.qcs.r.module.homepage.HomePageManager;
import com.meituan.qcs.r.module.homepage.api.MainActivityConfig;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.taxi.android.MApplication;
import com.meituan.qcs.r.user.listener.UserListener;
import com.meituan.qcs.sharkpush.SharkPushConnector;
import com.meituan.qcs.standin.StandInServer;
import com.meituan.sankuai.map.navi.naviengine.model.LocationInfo;
import com.meituan.sankuai.map.navi.naviengine.model.NaviLatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Subscription;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The home page's dispatch pushes as the shell's push start subscribes them (PushInitializer:
 * "ChangeDistype", "NotifyOffline", "NotifyOnline", "Dispatch"), sent through the push stand-in
 * to the shark channel; what they ask of the driver server is answered by the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class HomepagePushHandlersTest {

    private final ChangeDistypeHandler distypeHandler = new ChangeDistypeHandler();
    private final UserStateHandler onlineHandler = new UserStateHandler();
    private final DispatchPushHandler dispatchHandler = new DispatchPushHandler();
    private final List<UserListener> userListeners = new ArrayList<>();

    private StandInServer server;
    private UserProfile profile;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.withAllRoutes().start();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // The application's onCreate keeps its context first; the API's interceptors read it.
        Field appContext = MApplication.class.getDeclaredField("appContext");
        appContext.setAccessible(true);
        appContext.set(null, app);
        StartLauncher.pointHosts(server);
        NetworkServiceSingleton.getInstance().init(app);
        NetworkServiceSingleton.getInstance().clearCache();
        CommonPushFacade.registerClient(2, new SharkPushConnector("uuid-1", Arrays.asList("QCSAndroidPush")));
        CommonPushFacade.setNetworkEnabled(app, false);
        profile = UserManagerImpl.getInstance().getUserProfile();
        // A grab driver: the offline handler's own polling stays off, only pushes act.
        profile.setDispatchType(DispatchType.GRAB);
        // As PushInitializer subscribes them. A start in this process (a full one, after the
        // agreement) may have subscribed its own already: each handler on a topic then acts.
        CommonPushFacade.subscribe("ChangeDistype", distypeHandler);
        CommonPushFacade.subscribe("NotifyOffline", NotifyOfflineHandler.getInstance());
        CommonPushFacade.subscribe("NotifyOnline", onlineHandler);
        CommonPushFacade.subscribe("Dispatch", dispatchHandler);
    }

    @After
    public void tearDown() {
        CommonPushFacade.unsubscribe("ChangeDistype", distypeHandler);
        CommonPushFacade.unsubscribe("NotifyOffline", NotifyOfflineHandler.getInstance());
        CommonPushFacade.unsubscribe("NotifyOnline", onlineHandler);
        CommonPushFacade.unsubscribe("Dispatch", dispatchHandler);
        for (UserListener listener : userListeners) {
            profile.removeUserListener(listener);
        }
        server.stop();
    }

    @Test
    public void dispatchTypeChangeWithTheWorkbenchOnSignalsFlutterOnly() throws Exception {
        // The workbench (Flutter home page) is on: its cached footer config takes the change.
        assertTrue(HomePageManager.getInstance().getFooterConfig().isCacheEnabled());
        final AtomicInteger signals = new AtomicInteger();
        // As HomePageFlutterServiceImpl hands the signal on to Flutter.
        Subscription subscription = ChangeDistypeHandler.getDispatchTypeObservable().subscribe(o -> signals.incrementAndGet());
        server.desk("driver/state", "{\"dispatchType\":\"ASSIGN\"}");

        send("ChangeDistype", "home-1", "{\\\"primaryData\\\":\\\"p\\\"}");

        assertTrue(waitUntil(() -> signals.get() >= 1));
        subscription.unsubscribe();
        // Flutter fetches the type itself; the native profile keeps its own.
        assertEquals(DispatchType.GRAB, profile.getDispatchType());
    }

    @Test
    public void offlineNoticeTakesTheDriverOffWhenTheServerSaysOffline() throws Exception {
        profile.workOn();
        server.desk("driver/state", "{\"workStatus\":\"ONLINE\"}");
        send("NotifyOffline", "home-2", "{}");
        // Still online on the server: the driver stays on.
        send("NotifyOnline", "home-3", "{}");
        idleFor(300);
        assertTrue(profile.isOnline());

        server.desk("driver/state", "{\"workStatus\":\"OFFLINE\"}");
        send("NotifyOffline", "home-4", "{}");

        assertTrue(waitUntil(() -> !profile.isOnline()));
    }

    @Test
    public void onlineNoticeRefreshesTheUserInfo() throws Exception {
        final AtomicInteger updates = countUserInfoUpdates();

        send("NotifyOnline", "home-5", "{}");

        assertTrue(waitUntil(() -> updates.get() >= 1));
    }

    @Test
    public void dispatchPushIsAcknowledgedWithTheLastKnownLocationOnlyWithoutTheWorkbench() throws Exception {
        feedLocation(39.9, 116.4);
        // The registered config: the workbench is on and acknowledges dispatches itself.
        assertTrue(dispatchHandler.mainActivityConfig.isFlutterEnabled("workbench"));
        send("Dispatch", "home-6", "{\\\"messageId\\\":\\\"m-6\\\",\\\"bizId\\\":\\\"b-8\\\",\\\"m\\\":1}");
        // A later push on the same channel shows that the first one has been dispatched.
        final AtomicInteger updates = countUserInfoUpdates();
        send("NotifyOnline", "home-8", "{}");
        assertTrue(waitUntil(() -> updates.get() >= 1));
        assertEquals(0, receipts().size());

        // No config registered: the native handler sends the receipt.
        MainActivityConfig registered = dispatchHandler.mainActivityConfig;
        dispatchHandler.mainActivityConfig = null;
        try {
            send("Dispatch", "home-7", "{\\\"messageId\\\":\\\"m-7\\\",\\\"bizId\\\":\\\"b-9\\\",\\\"m\\\":1}");
            assertTrue(waitUntil(() -> receipts().size() == 1));
        } finally {
            dispatchHandler.mainActivityConfig = registered;
        }
        JsonObject receipt = receipts().get(0).getAsJsonObject();
        assertEquals("m-7", receipt.get("messageId").getAsString());
        assertEquals("b-9", receipt.get("bizId").getAsString());
        assertEquals("Dispatch", receipt.get("type").getAsString());
        JsonObject extra = JsonParser.parseString(receipt.get("extra").getAsString()).getAsJsonObject();
        assertEquals(39.9, extra.get("latitude").getAsDouble(), 1e-9);
        assertEquals(116.4, extra.get("longitude").getAsDouble(), 1e-9);
    }

    private AtomicInteger countUserInfoUpdates() {
        final AtomicInteger updates = new AtomicInteger();
        UserListener listener = new UserListener() {
            @Override
            public void onLogin() {
            }

            @Override
            public void onLogout() {
            }

            @Override
            public void onLogUpdate() {
                updates.incrementAndGet();
            }

            @Override
            public void onLogCancel() {
            }
        };
        userListeners.add(listener);
        profile.addUserListener(listener);
        return updates;
    }

    /**
     * A fix from the positioning engine, through the app's location client (meituan source), whose
     * filters keep the last known location.
     */
    private void feedLocation(double lat, double lng) throws ReflectiveOperationException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocateController.getInstance().initContext(app);
        LocateController.getInstance().attachLoader(new Loader<MtLocation>(app));
        // As the application's start sets up the location client (one that an earlier start in this
        // process made is dropped first).
        TrackUpLoadManagerTest.dropLocationClient();
        LocationClient.init(app, null);
        LocationService.setProviderType(LocationService.PROVIDER_MEITUAN);
        final QcsLocation[] got = new QcsLocation[1];
        assertTrue(LocationService.getLocationClient(app).addListener(new LocationListener() {
            @Override
            public void onLocationChanged(@NonNull QcsLocation location) {
                got[0] = location;
            }
        }, new RequestConfig.RequestConfigBuilder().setInterval(1000).build()));
        LocationInfo info = new LocationInfo();
        info.naviLatLng = new NaviLatLng(lat, lng);
        LocateController.getInstance().dispatchLocation(info, 2, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(got[0] == null);
    }

    private JsonArray receipts() throws Exception {
        return server.desk("push/receipts", null).getAsJsonArray();
    }

    private void send(String type, String id, String data) throws Exception {
        String push = "{\"title\":\"t\",\"content\":\"c\",\"extra\":{\"version\":\"2\",\"messageType\":\"2\","
                + "\"messageDataType\":\"" + type + "\",\"msgid\":\"" + id + "\","
                + "\"message\":\"{\\\"data\\\":" + data + "}\"}}";
        JsonObject body = new JsonObject();
        body.addProperty("topic", "QCSAndroidPush");
        body.addProperty("message", push);
        JsonObject answer = server.desk("push/send", body.toString()).getAsJsonObject();
        assertEquals(answer.toString(), 1, answer.get("delivered").getAsInt());
    }

    /** The push is saved, then dispatched on the main thread; the server's answer comes back there too. */
    private static boolean waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return done.call();
    }

    private static void idleFor(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
