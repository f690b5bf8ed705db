/*
 * The tests run the app's agreed start with a driver signed in, then treat the route engine's Dart
 * executor as Dart's side of the app's channel. Calls are dispatched to it with an Answer that
 * collects the reply, and calls Java sends back are read from the messenger's record of sent
 * calls. Server calls reach the StandInServer, whose desk offers orders and reports what arrived.
 * agreedStartSignedIn must run first in each test, since it sets standIn and the engine. tearDown
 * signs out, destroys the engine, stops the server and restores the web host and agreement flag,
 * so the next test starts from the same ground.
 */
package com.meituan.qcs.r.taxi.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.google.gson.JsonObject;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.r.plugins.FlutterPluginBridge;
import com.meituan.qcs.r.user.bean.UserBinding;
import com.meituan.qcs.standin.StandInServer;
import com.sankuai.mtflutter.DartCall.Answer;
import com.sankuai.mtflutter.mt_flutter_route.container.RouteEngineManager;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's method channel bridge on the engine that the agreed start sets up: Dart's calls on
 * "qcs.r.methodchannel" reach the native services (its server calls the servers, with their
 * parameters), and a push and a web page's city reach Dart.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FlutterPluginBridgeStartTest {

    /**
     * Every dispatch uses this name, and sentToDart keeps only calls made on it.
     */
    private static final String CHANNEL = "qcs.r.methodchannel";
    private StandInServer standIn;
    /**
     * Read when the test object is built, before any start runs, so tearDown can put the base URL
     * back.
     */
    private final String webHost = AppConstants.H5Urls.getBaseUrl();

    @After
    public void tearDown() {
        UserManagerImpl.getInstance().logout();
        // The engine manager is a process-wide singleton, so this test's engine is dropped here
        // rather than left for the next test.
        RouteEngineManager.getInstance().destroyEngine();
        if (standIn != null) {
            standIn.stop();
        }
        AppConstants.H5Urls.setBaseUrl(webHost);
        // Clears the agreement flag so a later start in this JVM meets it unaccepted again.
        PreferenceStore.getDefault().commitBoolean("qcs_pre_agreement_mock_legal", false);
    }

    /** The agreed start with a driver signed in: the engine that it set up, its messenger being Dart. */
    private BinaryMessenger agreedStartSignedIn() throws Exception {
        // The engine manager lives for the process and keeps an earlier set-up's engine and
        // settings: this start sets it up again with its own.
        RouteEngineManager.getInstance().destroyEngine();
        // initialized is a static field, set with a null target; clearing it lets the start's
        // set-up run as it would on a first start.
        Field initialized = RouteEngineManager.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        standIn = StartLauncher.startStandIn();
        // The splash asks for the agreement; accepting it runs the full start-up.
        StartLauncher.agreedStart();
        // Signed in after the start so that the env call answers with the driver id set on the
        // next line.
        UserManagerImpl.getInstance().login(new UserBinding("2001", "tok-2001", null), true);
        UserManagerImpl.getInstance().getUserProfile().setDriverId("d-2001");
        // The tests dispatch to this Dart executor and read from it the calls Java sent.
        return RouteEngineManager.getInstance().getFlutterEngine().getDartExecutor();
    }

    @Test
    public void dartAndTheNativeServicesReachEachOtherOverTheAppsChannel() throws Exception {
        BinaryMessenger dart = agreedStartSignedIn();
        FlutterEngine engine = RouteEngineManager.getInstance().getFlutterEngine();
        assertTrue(engine.getPlugins().has(FlutterPluginBridge.class));
        // env answers with a map that carries driverId, and an unknown method comes back marked
        // notImplemented instead of with a value.
        Map<?, ?> env = (Map<?, ?>) dart(dart, "env").value;
        assertEquals("d-2001", env.get("driverId"));
        assertTrue(dart(dart, "noSuchService").notImplemented);

        JsonObject body = new JsonObject();
        body.addProperty("topic", "QCSAndroidPush");
        // The message is JSON held in a string, and its extra.message is escaped once more, so the
        // push carries three levels of nesting.
        body.addProperty("message", "{\"title\":\"t\",\"content\":\"c\",\"extra\":{\"version\":\"2\",\"messageType\":\"2\","
                + "\"messageDataType\":\"WorkNotice\",\"msgid\":\"bridge-1\",\"message\":\"{\\\"data\\\":{}}\"}}");
        HttpURLConnection post = (HttpURLConnection) new URL(standIn.apiUrl() + "push/send").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = post.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        assertEquals(200, post.getResponseCode());
        Object push = null;
        // Up to 100 rounds of 20 ms, about 2 s. Each round idles the main looper and checks
        // whether the bridge has passed receivePushMessage to Dart yet.
        for (int i = 0; i < 100 && push == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            push = sentToDart(dart, "receivePushMessage");
            Thread.sleep(20);
        }
        assertTrue(String.valueOf(push), String.valueOf(push).contains("WorkNotice"));

        // A fresh handler registered under this name gets a JsBean with callback id "7" and runs
        // as a page's call would.
        BaseJsHandler city = (BaseJsHandler) JsHandlerFactory.getJsHandlerClass("qcsr.selectChangeCity").newInstance();
        city.setJsBean(new JsBean("qcsr.selectChangeCity", "{\"cityName\":\"Beijing\",\"cityId\":1}", "7"));
        city.exec();
        assertEquals("success", city.result().getString("status"));
        Map<?, ?> chosen = (Map<?, ?>) sentToDart(dart, "selectChangeCity");
        assertEquals("Beijing", chosen.get("cityName"));
        // cityId comes through as the integer 1 from the page's JSON.
        assertEquals(1, chosen.get("cityId"));
    }

    @Test
    public void dartsServerCallsCarryTheirParametersThroughTheAppsNetwork() throws Exception {
        BinaryMessenger dart = agreedStartSignedIn();
        // The order is offered first, so that the accept below has a dispatchId to send.
        String dispatchId = DeskOrders.offered(standIn, DeskOrders.trip("fl-1", "North Gate", "Airport"));
        Map<String, Object> accept = new HashMap<>();
        accept.put("orderId", "fl-1");
        accept.put("dispatchId", dispatchId);
        accept.put("latitude", 31.19);
        accept.put("longitude", 121.32);
        // Taken with a timeout setting: the form and the timeout header reach the server.
        assertTrue(String.valueOf(request(dart, "POST", "v1/order/riderAcceptOrder", accept, 15)).contains("orderInfo"));
        // The 15-second setting reaches the server as 15000 in the timeout header.
        assertEquals("15000", standIn.received("v1/order/riderAcceptOrder").get(0).headers.get("Retrofit-mt-request-timeout"));
        assertEquals(3, standIn.desk("order/state?orderId=fl-1", null).getAsJsonObject().get("orderStatus").getAsInt());
        // A second accept of the same order is answered with an error map whose code is 6201, and
        // no data.
        assertEquals(6201, ((Map<?, ?>) request(dart, "POST", "v1/order/riderAcceptOrder", accept, null).get("error")).get("code"));

        Map<String, Object> order = new HashMap<>();
        order.put("orderId", "fl-1");
        List<?> reasons = (List<?>) ((Map<?, ?>) request(dart, "GET", "v1/order/getCancelReasonList", order, null).get("data")).get("cancelReasonList");
        Map<String, Object> cancel = new HashMap<>(order);
        // The cancel sends the code of the first reason the server listed.
        cancel.put("cancelCode", ((Map<?, ?>) reasons.get(0)).get("code"));
        assertTrue(String.valueOf(request(dart, "POST", "v1/order/riderCancelOrder", cancel, null)).contains("remarks"));
        // Cancelling the same order again is answered with error code 6004.
        assertEquals(6004, ((Map<?, ?>) request(dart, "POST", "v1/order/riderCancelOrder", cancel, null).get("error")).get("code"));
    }

    @Test
    public void aServerCallWithAMethodOtherThanGetOrPostIsAnsweredWithAnError() throws Exception {
        BinaryMessenger dart = agreedStartSignedIn();
        Map<String, Object> order = new HashMap<>();
        order.put("orderId", "fl-2");
        Map<?, ?> answer = request(dart, "PUT", "v1/order/getOrderInfo", order, null);
        assertEquals(-1, ((Map<?, ?>) answer.get("error")).get("code"));
    }

    /**
     * Dispatches with empty arguments and idles the main looper once. Unlike request, it does not
     * wait, so it reads only what was answered by then.
     */
    private static Answer dart(BinaryMessenger dart, String method) {
        Answer answer = new Answer();
        assertTrue(dart.dispatch(CHANNEL, new MethodCall(method, new HashMap<String, Object>()), answer));
        shadowOf(Looper.getMainLooper()).idle();
        return answer;
    }

    /** Dart's server call through the app's network ("request"), with its timeout setting (seconds) if any: the answer. */
    private static Map<?, ?> request(BinaryMessenger dart, String method, String path, Map<String, Object> params, Integer timeout)
            throws InterruptedException {
        Map<String, Object> call = new HashMap<>();
        call.put("method", method);
        call.put("path", path);
        call.put("params", params);
        if (timeout != null) {
            // The timeout is nested under setting.timeout and given in seconds. With a null
            // timeout the call carries no setting at all.
            call.put("setting", new HashMap<>(Collections.singletonMap("timeout", timeout)));
        }
        Answer answer = new Answer();
        assertTrue(dart.dispatch(CHANNEL, new MethodCall("request", call), answer));
        // Up to 200 rounds of 25 ms, about 5 s, for the network answer. If none comes,
        // answer.value is returned as it stands and may be null.
        for (int i = 0; i < 200 && !answer.answered; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return (Map<?, ?>) answer.value;
    }

    /** The arguments of the last call of this method that Java sent to Dart on the app's channel. */
    private static Object sentToDart(BinaryMessenger dart, String method) {
        Object arguments = null;
        // Later matches overwrite earlier ones, so the last matching call wins. Null means no
        // matching call was sent.
        for (BinaryMessenger.Sent sent : dart.sentCalls()) {
            if (CHANNEL.equals(sent.channel) && method.equals(sent.call.method)) {
                arguments = sent.call.arguments;
            }
        }
        return arguments;
    }
}
