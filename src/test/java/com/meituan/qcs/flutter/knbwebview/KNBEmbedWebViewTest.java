/*
 * Builds a Flutter engine through RouteEngineManager, takes the web view factory from its
 * platform-view registry, and creates view 3 with an initial URL. Every method call then goes over
 * the channel suffixed with that id. Calls are dispatched into the engine's messenger and answered
 * through the recording Answer class, and calls the view sends toward Dart are read back from
 * sentCalls. The engine manager is a singleton, so each test destroys the engine afterwards and
 * the next test starts from a fresh one.
 */
package com.meituan.qcs.flutter.knbwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.meituan.qcs.flutter.knbwebview.titlebar.TitleBarWidget;
import com.sankuai.mtflutter.mt_flutter_route.config.AbstractRouteConfig;
import com.sankuai.mtflutter.mt_flutter_route.container.RouteEngineManager;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import com.sankuai.mtflutter.FlutterMonitorPluginsTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * The KNB web view as the app's Flutter engine registers it: Dart creates a view
 * ("knb.flutter.embed/webview"), drives it over "knb.flutter.embed/webview_<id>" (loads, history,
 * show and hide), and hears of the page's title bar buttons and taps them.
 */
@RunWith(RobolectricTestRunner.class)
public class KNBEmbedWebViewTest {
    /**
     * The suffix 3 must match the view id passed to factory.create in openPage.
     */
    private static final String CHANNEL = "knb.flutter.embed/webview_3";

    /**
     * Records which result callback fired. kind stays null if none did, and value is set only on
     * success.
     */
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
            // Only the error code is kept, so a test can compare against "error <code>".
            kind = "error " + errorCode;
        }

        @Override
        public void notImplemented() {
            kind = "notImplemented";
        }
    }

    @After
    public void destroyEngine() {
        // Without this, the next test's initialize would meet the engine left by this one.
        RouteEngineManager.getInstance().destroyEngine();
    }

    /**
     * Set by openPage and used by call and the tests, so openPage must run first in each test.
     */
    private BinaryMessenger messenger;

    /** Dart creates the page view with its first URL. */
    private WebView openPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // initialize must run before getFlutterEngine, which the next line reads.
        RouteEngineManager.getInstance().initialize(new FlutterMonitorPluginsTest.RouteConfig());
        FlutterEngine engine = RouteEngineManager.getInstance().getFlutterEngine();
        messenger = engine.getDartExecutor();
        PlatformViewFactory factory = engine.getPlatformViewsController().getRegistry()
                .getFactory("knb.flutter.embed/webview");
        Map<String, Object> params = new HashMap<>();
        params.put("initialUrl", "https://example.test/a");
        // The id 3 given here selects the per-view channel named by CHANNEL.
        PlatformView view = factory.create(activity, 3, params);
        return (WebView) view.getView();
    }

    /** Dart's call on the page's channel; the answer it gets. */
    private Answer call(String method, Object arguments) {
        Answer answer = new Answer();
        // The assertion requires that the channel accepted the call, not only that some answer
        // arrived.
        assertTrue(messenger.dispatch(CHANNEL, new MethodCall(method, arguments), answer));
        return answer;
    }

    @Test
    public void dartOpensAPageDrivesItAndHearsOfItsTitleBarButtons() {
        WebView webView = openPage();

        assertEquals("https://example.test/a", webView.getUrl());
        Answer load = new Answer();
        Map<String, String> args = new HashMap<>();
        args.put("url", "https://example.test/b");
        assertTrue(messenger.dispatch(CHANNEL, new MethodCall("loadUrl", args), load));
        Answer url = new Answer();
        messenger.dispatch(CHANNEL, new MethodCall("currentUrl", null), url);
        Answer unknown = new Answer();
        // A method the view does not handle, such as zoom, answers notImplemented rather than an
        // error.
        messenger.dispatch(CHANNEL, new MethodCall("zoom", null), unknown);
        assertEquals("success", load.kind);
        assertEquals("https://example.test/b", url.value);
        assertEquals("notImplemented", unknown.kind);

        // The page puts a share button on the right of its title bar: Dart is told of it.
        TitleBarWidget titleBar = (TitleBarWidget) ((LinearLayout) webView.getParent()).getChildAt(0);
        titleBar.d("share", "分享", false, v -> { });
        // The most recent call sent toward Dart is the one produced by the title bar change above.
        BinaryMessenger.Sent sent = messenger.sentCalls().get(messenger.sentCalls().size() - 1);
        assertEquals(CHANNEL, sent.channel);
        assertEquals("onTitleBarButtonCreate", sent.call.method);
        // The right-hand button is reported with type "rr", and the string passed as the second
        // argument comes back under onLineIcon.
        assertEquals("rr", sent.call.<String>argument("buttonType"));
        assertEquals("share", sent.call.<String>argument("text"));
        assertEquals("分享", sent.call.<String>argument("onLineIcon"));
    }

    @Test
    public void dartMovesThroughTheHistoryFollowsThePagesLifeAndClicksItsButton() {
        WebView webView = openPage();
        Map<String, String> load = new HashMap<>();
        load.put("url", "https://example.test/b");
        call("loadUrl", load);
        // The page engine (the test's plain WebView) keeps the two pages in its history.
        shadowOf(webView).pushEntryToHistory("https://example.test/a");
        shadowOf(webView).pushEntryToHistory("https://example.test/b");

        // Back from b lands on a, and forward from a returns to b; each currentUrl check follows
        // its move.
        assertEquals(true, call("canGoBack", null).value);
        call("goBack", null);
        assertEquals("https://example.test/a", call("currentUrl", null).value);
        assertEquals(true, call("canGoForward", null).value);
        call("goForward", null);
        assertEquals("https://example.test/b", call("currentUrl", null).value);
        assertEquals("success", call("reload", null).kind);

        // The Flutter page shows, then hides: the web page resumes, then pauses.
        assertEquals(true, call("onShow", null).value);
        // The shadow records the resume and pause calls made on the web view, which these checks
        // read.
        assertTrue(shadowOf(webView).wasOnResumeCalled());
        assertEquals(true, call("onHide", null).value);
        assertTrue(shadowOf(webView).wasOnPauseCalled());

        // Dart draws the page's button; a tap on it runs the page's click handler.
        TitleBarWidget titleBar = (TitleBarWidget) ((LinearLayout) webView.getParent()).getChildAt(0);
        boolean[] clicked = {false};
        // The click sent with buttonType "rr" is expected to run this listener, which sets
        // clicked.
        titleBar.d("share", "分享", false, v -> clicked[0] = true);
        Map<String, String> tap = new HashMap<>();
        tap.put("buttonType", "rr");
        assertEquals(true, call("onTitleBarButtonClick", tap).value);
        assertTrue(clicked[0]);
    }
}
