package com.meituan.qcs.r.module.xvoice.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.google.gson.JsonObject;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.r.module.network.converter.GsonProvider;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.qcs.r.plugins.dispatch.notify.FlutterOrderNotify;
import com.meituan.qcs.r.taxi.android.DeskOrders;
import com.meituan.qcs.r.taxi.android.MApplication;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.r.user.bean.UserBinding;
import com.meituan.qcs.rider.module.config.RemoteConfigFetcher;
import com.meituan.qcs.rider.module.xvoice.XVoiceManager;
import com.meituan.qcs.standin.StandInServer;
import com.meituan.rtmp.EncoderThread;
import com.meituan.rtmp.base.util.StorageCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import rx.Subscription;

/**
 * The trip's voice record from the start's set-up: a signed-in driver's taken order, once the order
 * centre tells it is going, gets its voice record (id, stream, key) from the voice service, and
 * its voice stream goes to the streaming server until the order is over.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioServiceTest {

    private StandInServer standIn;
    /** The app's config before the test, as the config fetcher held it. */
    private String config;

    @After
    public void tearDown() {
        // The sign-out: the start's logout listener releases the voice engine.
        UserManagerImpl.getInstance().logout();
        ShadowLooper.idleMainLooper();
        EncoderThread.finish();
        UserManagerImpl.getInstance().getUserProfile().setDriverId("");
        OrderManager.getInstance().clearType(OrderType.TYPE_ON_GOING);
        StorageCache.getDefault().putString("voice_order_info", "");
        if (config != null) {
            RemoteConfigFetcher.getInstance().setConfig(config);
        }
        if (standIn != null) {
            standIn.stop();
        }
    }

    @Test
    public void aTakenOrderGetsItsVoiceRecordFromTheVoiceService() throws Exception {
        standIn = StartLauncher.startStandIn();
        MApplication app = (MApplication) RuntimeEnvironment.getApplication();
        // The driver let the app use the microphone.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        config = GsonProvider.getGson().toJson(RemoteConfigFetcher.getInstance().getConfig());
        // The operations desk switches the trip recording on in the app's config.
        standIn.desk("config/app", "{\"recordingEnabled\":true,\"minDuration\":60,\"maxDuration\":600}");
        // A driver signed in on an earlier run (the workbench kept the driver's id), then the
        // start-up that the agreement's accept runs: it starts the voice engine for the driver.
        UserManagerImpl.getInstance().getUserProfile().setDriverId("4201");
        UserManagerImpl.getInstance().login(new UserBinding("mt-42", "tok-42", null), false);
        // The process starts with no config fetch under way: one that an earlier test's start began
        // answers on that test's main looper, which is gone, and would hold back this start's fetch.
        Field fetch = RemoteConfigFetcher.class.getDeclaredField("subscription");
        fetch.setAccessible(true);
        Subscription pending = (Subscription) fetch.get(RemoteConfigFetcher.getInstance());
        if (pending != null) {
            pending.unsubscribe();
        }
        app.initMainProcessCompat();
        ShadowLooper.idleMainLooper();

        DeskOrders.taken(standIn, "a-1", "North Gate", "Airport");
        // The order centre tells of the taken order and its status.
        Map<String, Object> taken = new HashMap<>();
        taken.put("orderInfo", "{\"orderId\":\"a-1\",\"orderStatus\":2}");
        taken.put("lifeCycleType", 0);
        assertTrue(new FlutterOrderNotify().handle(notify("orderChangeNotify", taken)));
        Map<String, Object> picking = new HashMap<>();
        picking.put("orderId", "a-1");
        picking.put("orderStatus", 3);
        assertTrue(new FlutterOrderNotify().handle(notify("orderStatusChangeNotify", picking)));

        await(() -> "v-a-1".equals(XVoiceManager.getInstance().getResult()));
        assertEquals("v-a-1", XVoiceManager.getInstance().getResult());
        List<StandInServer.Request> asked = standIn.received("inf/voice/start/voice");
        JsonObject body = asked.get(0).body.getAsJsonObject();
        assertEquals("a-1", body.get("waybillId").getAsString());
        assertEquals("4201", body.get("driverId").getAsString());
        // The trip's audio reaches the streaming server under the voice id.
        await(() -> stream("v-a-1") != null && stream("v-a-1").get("audioMessages").getAsInt() > 1);
        assertTrue(stream("v-a-1").get("audioMessages").getAsInt() > 1);
        assertTrue(stream("v-a-1").get("connected").getAsBoolean());

        // The passenger cancels; once the order centre tells it, the engine asks whether the
        // record is to stop.
        standIn.desk("order/passengerCancel", "{\"orderId\":\"a-1\"}");
        Map<String, Object> cancelled = new HashMap<>();
        cancelled.put("orderId", "a-1");
        cancelled.put("orderStatus", 20);
        assertTrue(new FlutterOrderNotify().handle(notify("orderStatusChangeNotify", cancelled)));
        await(() -> !standIn.received("inf/voice/shutdown/voice").isEmpty());
        assertEquals("a-1", standIn.received("inf/voice/shutdown/voice").get(0).body.getAsJsonObject()
                .get("waybillId").getAsString());
        // The order is over: the stream stops.
        await(() -> !stream("v-a-1").get("connected").getAsBoolean());
        assertFalse(stream("v-a-1").get("connected").getAsBoolean());
    }

    /** The streaming server's record of a voice stream, as the desk tells it (null before it began). */
    private JsonObject stream(String voiceId) {
        try {
            JsonObject streams = standIn.desk("voice/streams", null).getAsJsonObject();
            return streams.has(voiceId) ? streams.getAsJsonObject(voiceId) : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    private static Map<String, Object> notify(String name, Map<String, Object> payload) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("params", payload);
        Map<String, Object> message = new HashMap<>();
        message.put("name", "orderCenterNotify");
        message.put("params", params);
        return message;
    }
}
