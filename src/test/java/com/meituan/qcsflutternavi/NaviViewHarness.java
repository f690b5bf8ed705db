package com.meituan.qcsflutternavi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import com.meituan.qcs.android.navi.NaviView;
import com.meituan.qcs.android.navi.base.enums.NaviSDKType;
import com.meituan.qcs.android.navi.tencent.TencentNavigatorProvider;
import com.sankuai.mtflutter.FlutterMonitorPluginsTest;
import com.sankuai.mtflutter.mt_flutter_route.container.RouteEngineManager;
import com.tencent.map.navi.car.TencentCarNaviManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A navigation view as Dart makes it: the app's Flutter engine, the plugin's view factory
 * "qcs.meituan.com/navi_view" with the Tencent provider (30), and its channel
 * "qcs_navi_method_channel_<id>". The Tencent navigation engine is the SDK's stand-in.
 */
class NaviViewHarness {
    static final int VIEW_ID = 9;
    static final String CHANNEL = "qcs_navi_method_channel_" + VIEW_ID;
    static final String LONG_CHANNEL = "qcs_navi_long_channel";
    static final String SESSION = "navi-session";

    final Context context = RuntimeEnvironment.getApplication();
    final FlutterEngine engine;
    final BinaryMessenger messenger;
    final PlatformView view;

    static class Answer implements MethodChannel.Result {
        String kind;
        Object value;

        @Override
        public void success(Object result) {
            kind = "success";
            value = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            kind = "error " + errorCode;
            value = errorMessage;
        }

        @Override
        public void notImplemented() {
            kind = "notImplemented";
        }
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static Map<String, Object> point(double latitude, double longitude) {
        return map("latitude", latitude, "longitude", longitude);
    }

    NaviViewHarness(Map<String, Object> options) {
        RouteEngineManager.getInstance().initialize(new FlutterMonitorPluginsTest.RouteConfig());
        engine = RouteEngineManager.getInstance().getFlutterEngine();
        messenger = engine.getDartExecutor();
        if (!options.containsKey("provider")) {
            options.put("provider", 30);
        }
        options.put("agreePrivacy", true);
        view = engine.getPlatformViewsController().getRegistry().getFactory("qcs.meituan.com/navi_view")
                .create(context, VIEW_ID, map("sessionId", SESSION, "options", options));
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A call as Dart's navigation view sends it: its arguments with the plugin's call count and time. */
    Answer dart(String method, Map<String, Object> args) {
        return send(CHANNEL, method, args);
    }

    Answer send(String channel, String method, Map<String, Object> args) {
        Map<String, Object> sent = args == null ? new HashMap<String, Object>() : args;
        sent.put("totalInvokeCount", 1);
        sent.put("invokeTime", System.currentTimeMillis());
        Answer answer = new Answer();
        assertTrue(messenger.dispatch(channel, new MethodCall(method, sent), answer));
        idle();
        return answer;
    }

    /** The calls sent back to Dart on the view's channel, by method. */
    List<MethodCall> sentToDart(String method) {
        List<MethodCall> calls = new ArrayList<>();
        for (BinaryMessenger.Sent sent : messenger.sentCalls()) {
            if (sent.call.method.equals(method)) {
                calls.add(sent.call);
            }
        }
        return calls;
    }

    NaviView naviView() {
        return (NaviView) view.getView();
    }

    /** The Tencent navigation engine (stand-in) that the view's navigator drives. */
    TencentCarNaviManager engineStandIn() {
        return TencentNavigatorProvider.getInstance(context).isSceneActive().getNaviManager();
    }

    <T> T engineField(String name) {
        return ReflectionHelpers.getField(engineStandIn(), name);
    }

    /** Ends the Tencent guidance if a test started it, ends the view's session, the engine and the navigator. */
    void close() {
        if (naviView().getType() == NaviSDKType.TENCENT) {
            engineStandIn().stopNavi();
        }
        messenger.dispatch(SESSION, new MethodCall("session#dispose", null), new Answer());
        idle();
        RouteEngineManager.getInstance().destroyEngine();
        // The navigator is kept for the process, and its engine keeps the last route's destination.
        TencentNavigatorProvider.reset();
    }
}
