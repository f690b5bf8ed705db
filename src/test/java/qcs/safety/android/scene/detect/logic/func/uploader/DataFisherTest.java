package qcs.safety.android.scene.detect.logic.func.uploader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.common.horn.Horn;
import com.meituan.qcs.commonpush.CommonPushFacade;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.sharkpush.SharkPushConnector;
import com.meituan.qcs.standin.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import qcs.safety.android.scene.detect.base.HornConfigManager;
import qcs.safety.android.scene.detect.base.cache.DataCacheManager;
import qcs.safety.android.scene.detect.base.mss.MssManager;
import qcs.safety.android.scene.detect.base.push.SensorCommandReceiver;
import qcs.safety.android.scene.detect.facade.ISafetySceneDetectEnv;

/**
 * A sensor data mission pushed to the app reaches the data fisher through the push handler that the
 * app subscribes; a mission asking for more than two hours of data ends as "too long" (104), and
 * that outcome is posted to the safety server. A mission whose upload found no network waits, and
 * the data fisher's network receiver sends it on when the network comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class DataFisherTest {

    private StandInServer server;
    private final SensorCommandReceiver handler = new SensorCommandReceiver();

    @After
    public void tearDown() {
        // The push handler stays subscribed in the process: a later push would reach it twice.
        CommonPushFacade.unsubscribe("SensorCommand", handler);
        server.stop();
        NetworkServiceSingleton.getInstance().clearCache();
    }

    @Test
    public void pushedMissionTooLongIsReportedToTheServer() throws Exception {
        start();
        pushMission("mission-7", 0, 7200001);

        JsonObject result = awaitResult("mission-7", 300);
        assertEquals(0, result.get("code").getAsInt());
        assertEquals(104, result.getAsJsonObject("data").get("fileUploadResult").getAsInt());
    }

    @Test
    public void aMissionParkedWithoutNetworkGoesOnWhenTheNetworkComesBack() throws Exception {
        Application app = start();
        // As the detector's cache start does: the cache, the file store and the network receiver
        // (registered once a process: here on this test's application).
        DataCacheManager.getInstance().init(app, null);
        MssManager.getInstance().init(app);
        Field registered = DataFisher.class.getDeclaredField("registered");
        registered.setAccessible(true);
        registered.set(DataFisher.getInstance(), false);
        DataFisher.getInstance().register(new Env(), app);
        // Acceleration data of the last minute is cached.
        long now = System.currentTimeMillis();
        DataCacheManager.getInstance().write("acc", "0.1,0.2,9.8", now - 60000);
        DataCacheManager.getInstance().write("acc", "0.1,0.3,9.7", now - 30000);
        DataCacheManager.getInstance().flush("acc");
        File cache = new File(DataCacheManager.getInstance().getCacheDir(), "acc");
        for (int i = 0; i < 100 && (cache.list() == null || cache.list().length == 0); i++) {
            Thread.sleep(50);
        }
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();

        // Without network the upload waits: nothing is reported.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        pushMission("mission-8", now - 90000, now);
        assertEquals(404, awaitResult("mission-8", 20).get("code").getAsInt());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        JsonObject result = awaitResult("mission-8", 300);
        assertEquals(0, result.get("code").getAsInt());
        assertEquals(103, result.getAsJsonObject("data").get("fileUploadResult").getAsInt());
    }

    /** The app's start as far as the detector's push handler, with its server on the stand-in. */
    private Application start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = StandInServer.withAllRoutes().start();
        StartLauncher.pointHosts(server);
        NetworkServiceSingleton.getInstance().init(app);
        // A factory cached by an earlier test still points at that test's (stopped) server.
        NetworkServiceSingleton.getInstance().clearCache();
        AppContext.init(app);
        // The detector's remote config switches data collection and file upload on.
        Horn.update(HornConfigManager.HORN_KEY, "{\"safeSceneDetectSwitch\":true,\"uploadFileSwitch\":true}");
        HornConfigManager.init(app, new HornConfigManager.IHornEnv() {
            public String cityId() { return "1"; }
            public String userId() { return "driver-1"; }
            public String mtId() { return ""; }
            public String vendor() { return ""; }
            public String appType() { return ""; }
            public String appVersion() { return "1.0"; }
            public String channel() { return ""; }
            public String apkHash() { return ""; }
            public String deviceId() { return ""; }
            public boolean isDebug() { return false; }
        }, null);
        // As the app's push start joins it.
        CommonPushFacade.registerClient(2, new SharkPushConnector("uuid-1", Arrays.asList("QCSAndroidPush")));
        CommonPushFacade.setNetworkEnabled(app, false);
        CommonPushFacade.subscribe("SensorCommand", handler);

        return app;
    }

    private void pushMission(String id, long startTime, long endTime) throws Exception {
        String mission = "{\"missionId\":\"" + id + "\",\"eventTime\":1,\"param\":"
                + "\"{\\\"missionType\\\":1,\\\"startTime\\\":" + startTime + ",\\\"endTime\\\":" + endTime + ",\\\"sensorType\\\":[1]}\"}";
        JsonObject data = new JsonObject();
        data.addProperty("safeSensorData", mission);
        JsonObject wrapped = new JsonObject();
        wrapped.add("data", data);
        JsonObject extra = new JsonObject();
        extra.addProperty("version", "2");
        extra.addProperty("messageType", "2");
        extra.addProperty("messageDataType", "SensorCommand");
        extra.addProperty("msgid", "s-" + id);
        extra.addProperty("message", wrapped.toString());
        JsonObject push = new JsonObject();
        push.addProperty("title", "t");
        push.addProperty("content", "c");
        push.add("extra", extra);
        JsonObject body = new JsonObject();
        body.addProperty("topic", "QCSAndroidPush");
        body.addProperty("message", push.toString());
        assertEquals(1, call("POST", server.apiUrl() + "push/send", body.toString())
                .getAsJsonObject("data").get("delivered").getAsInt());
    }

    /** The outcome the safety server holds for the mission, waiting up to the given rounds. */
    private JsonObject awaitResult(String id, int rounds) throws Exception {
        JsonObject result = null;
        for (int i = 0; i < rounds && (result == null || result.get("code").getAsInt() != 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            result = call("GET", server.apiUrl() + "gateway/security/sensorDataResult?missionId=" + id, null);
        }
        return result;
    }

    private static JsonObject call(String method, String url, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        if (json != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            out.write(json.getBytes("UTF-8"));
            out.close();
        }
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return new JsonParser().parse(bytes.toString("UTF-8")).getAsJsonObject();
    }

    private static final class Env implements ISafetySceneDetectEnv {
        public String cityId() { return "1"; }
        public String userId() { return "driver-1"; }
        public String mtId() { return ""; }
        public String vendor() { return ""; }
        public String appType() { return "driver"; }
        public String appVersion() { return "1.0"; }
        public String channel() { return ""; }
        public String apkHash() { return ""; }
        public String deviceId() { return "device-1"; }
        public String appName() { return "driver"; }
        public int catAppId() { return 10; }
        public int getStableLevel() { return 0; }
    }
}
