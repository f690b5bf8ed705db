package qcs.safety.android.scene.detect.logic.func.uploader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.common.horn.Horn;
import com.meituan.qcs.commonpush.CommonPushFacade;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.module.network.retrofitfactory.QcsRetrofitFactory;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.sharkpush.SharkPushConnector;
import com.meituan.qcs.standin.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import qcs.safety.android.scene.detect.base.HornConfigManager;
import qcs.safety.android.scene.detect.base.push.SensorCommandReceiver;

/**
 * A sensor data mission pushed to the app reaches the data fisher through the push handler that the
 * app subscribes; a mission asking for more than two hours of data ends as "too long" (104), and
 * that outcome is posted to the safety server.
 */
@RunWith(RobolectricTestRunner.class)
public class DataFisherTest {

    private StandInServer server;

    @After
    public void tearDown() {
        server.stop();
        NetworkServiceSingleton.getInstance().clearCache();
    }

    @Test
    public void pushedMissionTooLongIsReportedToTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = StandInServer.withAllRoutes().start();
        QcsRetrofitFactory.setBaseUrl(server.apiUrl());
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
        CommonPushFacade.subscribe("SensorCommand", new SensorCommandReceiver());

        String mission = "{\"missionId\":\"mission-7\",\"eventTime\":1,\"param\":"
                + "\"{\\\"missionType\\\":1,\\\"startTime\\\":0,\\\"endTime\\\":7200001,\\\"sensorType\\\":[1]}\"}";
        JsonObject data = new JsonObject();
        data.addProperty("safeSensorData", mission);
        JsonObject wrapped = new JsonObject();
        wrapped.add("data", data);
        JsonObject extra = new JsonObject();
        extra.addProperty("version", "2");
        extra.addProperty("messageType", "2");
        extra.addProperty("messageDataType", "SensorCommand");
        extra.addProperty("msgid", "s-1");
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

        JsonObject result = null;
        for (int i = 0; i < 300 && (result == null || result.get("code").getAsInt() != 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            result = call("GET", server.apiUrl() + "gateway/security/sensorDataResult?missionId=mission-7", null);
        }
        assertEquals(0, result.get("code").getAsInt());
        assertEquals(104, result.getAsJsonObject("data").get("fileUploadResult").getAsInt());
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
}
