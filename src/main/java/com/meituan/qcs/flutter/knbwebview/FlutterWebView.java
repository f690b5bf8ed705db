/*
 * Hosts a page in a Flutter platform view and bridges it to Dart over a MethodChannel unique to
 * the view id. The constructor builds the web object, sets it up against the current top Activity
 * with a TitleBarWidget that holds this view as its callback, and enters ONSHOW; it then opens the
 * channel, attaches FlutterWebListener and loads any initialUrl. Dart commands arrive in
 * onMethodCall and are routed to helpers that act on webView and answer the Result. Show, hide and
 * dispose all pass through handleWebState, which owns the state field and chooses the webView
 * lifecycle calls. Title-bar buttons go both ways: addItem announces a button to Dart and stores
 * it in titleBarDispatcher, and clicks sent back from Dart are dispatched through it.
 */
package com.meituan.qcs.flutter.knbwebview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.dianping.titans.ui.e;
import com.meituan.qcs.flutter.knbwebview.inter.TitleBarCallback;
import com.meituan.qcs.flutter.knbwebview.titlebar.TitleBarItem;
import com.meituan.qcs.flutter.knbwebview.titlebar.TitleBarWidget;
import com.meituan.qcs.flutter.knbwebview.titlebar.dispatch.KnbButtonDispatcher;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.q;
import com.sankuai.meituan.android.knb.s;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.platform.PlatformView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlutterWebView implements TitleBarCallback, MethodCallHandler, PlatformView {
    /**
     * As in the listener, each method here asks PatchProxy first, the anonymous Runnables
     * included. getView returns the dispatched value instead of running its body.
     */
    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "FlutterWebView";
    /**
     * This field is created only after initKnbWeb, so it is still null while the web object is set
     * up. dispose detaches this class as its handler.
     */
    private MethodChannel channel;
    private s webView;
    /**
     * Holds the last lifecycle value recorded by handleWebState, the only place it changes after
     * the constructor sets INIT. It decides which webView calls a transition makes.
     */
    private WebState state;

    /**
     * Holds the buttons announced by addItem so that a later onTitleBarButtonClick from Dart can
     * be routed by buttonType. insertItem removes from it and dispose clears it.
     */
    private KnbButtonDispatcher titleBarDispatcher;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public FlutterWebView(Context context, BinaryMessenger messenger, int id, Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{context, messenger, id, params}, this, patchRedirect, false, "0d338143da1e8f4359a847b99aea80d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, messenger, id, params}, this, patchRedirect, false, "0d338143da1e8f4359a847b99aea80d4");
            return;
        }
        webView = q.a(0);
        titleBarDispatcher = new KnbButtonDispatcher();
        state = WebState.INIT;
        Logger.trace(TAG, "FlutterWebView constroutor");
        // 创建knb页面期间注册显示监听，创建完成后注销
        DisplayObserver displayObserver = new DisplayObserver();
        // The given context is used only to reach DisplayManager. The page is attached to
        // ForegroundTracker's top Activity, which initKnbWeb declares @NonNull.
        DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        displayObserver.register(dm);
        initKnbWeb(ForegroundTracker.getInstance().getTopActivity());
        displayObserver.unregister(dm);

        // Each view instance gets its own channel: for id 7 the name is
        // "knb.flutter.embed/webview_7", and the Dart side must open exactly that name to talk to
        // this view.
        channel = new MethodChannel(messenger, "knb.flutter.embed/webview_" + id);
        channel.setMethodCallHandler(this);
        // The listener keeps the channel passed here, so the channel has to exist first. Because
        // it is attached after initKnbWeb, no listener is registered during that setup.
        webView.a(new FlutterWebListener(channel));
        // initialUrl is optional. Its value is cast to String, so a value of another type throws
        // ClassCastException, and it reaches webView.a only after the listener is in place.
        if (params.containsKey("initialUrl")) {
            String url = (String) params.get("initialUrl");
            Logger.trace(TAG, "FlutterWebView initUrl:" + url);
            webView.a(url);
        }

    }

    /**
     * 初始化knbWeb页面
     */
    private void initKnbWeb(@NonNull final Activity topActivity) {
        if (PatchProxy.isSupport(new Object[]{topActivity}, this, patchRedirect, false, "de04559cc30ef1d85accddaf70f55270", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{topActivity}, this, patchRedirect, false, "de04559cc30ef1d85accddaf70f55270");
            return;
        }
        // The steps keep this order: the Activity is given first, the UI config comes before the
        // LayoutInflater call, and k() reaches WebViewHelper only after that call.
        Logger.trace(TAG, "initKnbWeb");
        webView.a(topActivity, null);
        // 初始化knb ui
        initTitansManager(topActivity);
        // 创建view
        webView.a(LayoutInflater.from(topActivity), null);
        WebViewHelper.setup(webView.k());
        // With state still INIT from the constructor, this calls webView.a() then b() and leaves
        // state as ONSHOW.
        handleWebState(WebState.ONSHOW);

    }

    /**
     * 初始化knb ui管理器
     *
     * @param topActivity 传入Activity，以便给平台ui操作
     */
    private void initTitansManager(Activity topActivity) {
        if (PatchProxy.isSupport(new Object[]{topActivity}, this, patchRedirect, false, "e93a47c2ee7993f0fa650a60e9443a72", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{topActivity}, this, patchRedirect, false, "e93a47c2ee7993f0fa650a60e9443a72");
            return;
        }
        Logger.trace(TAG, "initTitansManager");
        // The config gets k(0) and a TitleBarWidget holding this view as its TitleBarCallback
        // before it is passed to webView.h(). This gives the widget a route to addItem and
        // insertItem.
        e titansConfig = new e();
        titansConfig.k(0);
        // 设置 titleBarWidget
        titansConfig.a(new TitleBarWidget(topActivity, this));
        webView.h().a(titansConfig);
    }

    /**
     * Calls webView only for these moves: INIT or ONHIDE to ONSHOW calls a() then b(); ONSHOW to
     * ONHIDE calls c() then d(); ONSHOW to ONDESTROY calls c(), d() and e(); ONHIDE to ONDESTROY
     * calls e() alone, which follows the c() and d() already made when ONHIDE came from ONSHOW.
     * Every other pair, repeats such as ONSHOW to ONSHOW included, just records newState.
     */
    private void handleWebState(WebState newState) {
        if (PatchProxy.isSupport(new Object[]{newState}, this, patchRedirect, false, "6607ea66c66543d1fdb2b77980b11ceb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{newState}, this, patchRedirect, false, "6607ea66c66543d1fdb2b77980b11ceb");
            return;
        }
        Logger.trace(TAG, "handlerWebState currentState:" + state + ",newState:" + newState);
        if (state == WebState.ONDESTROY) {
            state = newState;
            return;
        }
        switch (state) {
            case INIT:
                if (newState == WebState.ONSHOW) {
                    webView.a();
                    webView.b();
                }
                break;
            case ONSHOW:
                if (newState == WebState.ONHIDE) {
                    webView.c();
                    webView.d();
                } else if (newState == WebState.ONDESTROY) {
                    webView.c();
                    webView.d();
                    webView.e();
                }
                break;
            case ONHIDE:
                if (newState == WebState.ONSHOW) {
                    webView.a();
                    webView.b();
                } else if (newState == WebState.ONDESTROY) {
                    webView.e();
                }
                break;
            case ONDESTROY:
                // do nothing
                break;
            // Any WebState value other than the four named cases only records newState.
            default:
                state = newState;
                return;
        }
        state = newState;
    }

    @Override
    public View getView() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "651d8061f22f54a1638d475c70568ecf", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "651d8061f22f54a1638d475c70568ecf");
        }
        return webView.k();
    }

    @Override
    public void onInputConnectionLocked() {

    }

    @Override
    public void onInputConnectionUnlocked() {

    }

    @Override
    public void onMethodCall(MethodCall call, Result result) {
        if (PatchProxy.isSupport(new Object[]{call, result}, this, patchRedirect, false, "1092faba53e62cc06e0f86e2f7006076", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{call, result}, this, patchRedirect, false, "1092faba53e62cc06e0f86e2f7006076");
            return;
        }
        // A null call returns without any reply on result.
        if (call == null) {
            return;
        }
        Logger.trace(TAG, "onMethodCall method:" + call.method);
        // Each named case replies exactly once inside its helper. Any other name gets
        // notImplemented, which the Dart side receives as a MissingPluginException.
        switch (call.method) {
            case "loadUrl":
                loadUrl(call, result);
                break;
            case "canGoBack":
                canGoBack(result);
                break;
            case "canGoForward":
                canGoForward2(result);
                break;

            case "goBack":
                goBack(result);
                break;
            case "goForward":
                goForward2(result);
                break;
            case "reload":
                reload2(result);
                break;
            case "currentUrl":
                getCurrentUrl(result);
                break;
            case "getTitle":
                getTitle2(result);
                break;
            case "onShow":
                onShow(result);
                break;
            case "onHide":
                onHide(result);
                break;
            case "onTitleBarButtonClick":
                onTitleBarButtonClick(call, result);
                break;
            case "onWebRequestPermissionsResult":
                onWebRequestPermissionsResult(call, result);
                break;
            default:
                result.notImplemented();
        }

    }

    private void onWebRequestPermissionsResult(MethodCall call, Result result) {
        if (PatchProxy.isSupport(new Object[]{call, result}, this, patchRedirect, false, "6aa2ef6af9a01e4e14c0a46d0f3c11fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{call, result}, this, patchRedirect, false, "6aa2ef6af9a01e4e14c0a46d0f3c11fb");
            return;
        }
        if (call != null) {
            // requestCode is unboxed directly, so a missing or null value throws
            // NullPointerException.
            int requestCode = (Integer) call.argument("requestCode");
            List<String> permissions = (List<String>) call.argument("permissions");
            List<Integer> grantResults = (List<Integer>) call.argument("grantResults");
            Logger.trace(TAG, "onWebRequestPermissionResult");
            if (permissions != null && grantResults != null) {
                Logger.trace(TAG, "onWebRequestPermissionResult go");
                // Null grant entries become PERMISSION_DENIED so the int array has no gaps; for
                // example, [0, null, -1] becomes [0, -1, -1].
                int[] results = new int[grantResults.size()];
                for (int i = 0; i < results.length; i++) {
                    Integer value = grantResults.get(i);
                    results[i] = value != null ? value : PackageManager.PERMISSION_DENIED;
                }
                // The permissions and the results are passed at their own lengths, so Dart must
                // send them in matching order and count.
                webView.a(requestCode, permissions.toArray(new String[0]), results);
            }
        }
        // Dart gets true even when call is null or either list is missing, and in those cases
        // nothing is forwarded.
        result.success(true);
    }

    private void onTitleBarButtonClick(MethodCall call, Result result) {
        if (PatchProxy.isSupport(new Object[]{call, result}, this, patchRedirect, false, "843cf955b28529c431108989ed6d469d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{call, result}, this, patchRedirect, false, "843cf955b28529c431108989ed6d469d");
            return;
        }
        if (call != null) {
            // The arguments must be a Map with string values. A missing buttonType key passes null
            // to the dispatcher.
            Map<String, String> arguments = (Map<String, String>) call.arguments;
            String buttonType = arguments.get("buttonType");
            titleBarDispatcher.dispatchButtonClick(buttonType);
        }
        // Replies true in every case, a null call included.
        result.success(true);
    }

    private void onHide(Result result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, patchRedirect, false, "09e1a6ce471f962cb80f910fc285bb57", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, patchRedirect, false, "09e1a6ce471f962cb80f910fc285bb57");
            return;
        }
        // The effect depends on the current state: from INIT no webView call is made but state
        // becomes ONHIDE, while from ONSHOW it calls c() and d().
        handleWebState(WebState.ONHIDE);
        result.success(true);
    }

    private void onShow(Result result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, patchRedirect, false, "dba0fa1e9c79a7bb3ce1a52e77664628", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, patchRedirect, false, "dba0fa1e9c79a7bb3ce1a52e77664628");
            return;
        }
        // From ONHIDE this calls a() and b(). From ONSHOW it changes nothing, so repeated onShow
        // calls make no extra webView calls.
        handleWebState(WebState.ONSHOW);
        result.success(true);
    }

    private void loadUrl(MethodCall methodCall, Result result) {
        if (PatchProxy.isSupport(new Object[]{methodCall, result}, this, patchRedirect, false, "bdbdb31d1a3b3ffb2fb36bf332ad4274", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{methodCall, result}, this, patchRedirect, false, "bdbdb31d1a3b3ffb2fb36bf332ad4274");
            return;
        }
        // onMethodCall has already rejected a null call. The arguments must be a Map, and a
        // missing url key passes null to webView.a.
        Map<String, String> arguments = (Map<String, String>) methodCall.arguments;
        String url = arguments.get("url");
        webView.a(url);
        result.success(null);
    }

    private void canGoBack(Result result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, patchRedirect, false, "50ef75b50c763bf8013155a5e2bf71b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, patchRedirect, false, "50ef75b50c763bf8013155a5e2bf71b9");
            return;
        }
        // Back is checked through webView.i(), the same check goBack makes before i().f(), so this
        // answer matches goBack's guard. The forward check uses k() instead.
        Boolean canBack = webView.i().e();
        result.success(canBack);
    }

    private void canGoForward2(Result result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, patchRedirect, false, "0221bf2079962c44907bce770208e775", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, patchRedirect, false, "0221bf2079962c44907bce770208e775");
            return;
        }
        Boolean canForward = webView.k().canGoForward();
        result.success(canForward);
    }

    private void goBack(Result result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, patchRedirect, false, "d343fbdeb213f6c82bb98a3a19630386", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, patchRedirect, false, "d343fbdeb213f6c82bb98a3a19630386");
            return;
        }
        // When the check is false nothing moves, but Dart still receives null.
        if (webView.i().e()) {
            webView.i().f();
        }
        result.success(null);
    }

    private void goForward2(Result result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, patchRedirect, false, "4cc5c876e6b1f07db9e2a14533977fd3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, patchRedirect, false, "4cc5c876e6b1f07db9e2a14533977fd3");
            return;
        }
        // Follows the same pattern as goBack, except that both the check and the move go through
        // k().
        if (webView.k().canGoForward()) {
            webView.k().goForward();
        }
        result.success(null);
    }

    private void reload2(Result result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, patchRedirect, false, "c0da50d6d84e927bb395ebfcbb8616b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, patchRedirect, false, "c0da50d6d84e927bb395ebfcbb8616b0");
            return;
        }
        webView.k().reload();
        result.success(null);
    }

    private void getCurrentUrl(Result result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, patchRedirect, false, "d44182fd10ca3df0839082553c9c15db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, patchRedirect, false, "d44182fd10ca3df0839082553c9c15db");
            return;
        }
        result.success(webView.k().getUrl());
    }

    private void getTitle2(Result result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, patchRedirect, false, "3ef1d4e3b666b35a962a282f8a9a4778", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, patchRedirect, false, "3ef1d4e3b666b35a962a282f8a9a4778");
            return;
        }
        result.success(webView.k().getTitle());
    }

    @Override
    public void dispose() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "7f6289a25ca33161f6b4923b20842634", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "7f6289a25ca33161f6b4923b20842634");
            return;
        }
        // The handler is removed first so that no Dart call reaches onMethodCall during teardown.
        // The destroy step then calls c(), d() and e() from ONSHOW, only e() from ONHIDE, and
        // nothing from INIT; the dispatcher is cleared last.
        channel.setMethodCallHandler(null);
        handleWebState(WebState.ONDESTROY);
        titleBarDispatcher.clear();
    }

    @Override
    public void addItem(@NonNull final TitleBarItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, "3f0069862da29350168c25e13bd69acb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, "3f0069862da29350168c25e13bd69acb");
            return;
        }
        // The body is posted through MainThreadRunner.runOnMainThread, since Flutter requires
        // invokeMethod on the platform main thread. The item's fields are read when the Runnable
        // runs, not when addItem is called.
        MainThreadRunner.runOnMainThread(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "bca408491f822efd4d96f34cb775edd9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "bca408491f822efd4d96f34cb775edd9");
                    return;
                }
                // Dart receives item.kind as buttonType, item.text as text, and item.subText under
                // the key onLineIcon.
                Map<String, String> map = new HashMap<>();
                map.put("buttonType", item.kind);
                map.put("text", item.text);
                map.put("onLineIcon", item.subText);
                channel.invokeMethod("onTitleBarButtonCreate", map);
                // The button is stored after Dart is told about it, so from then on a click with
                // that buttonType can be dispatched.
                titleBarDispatcher.addButton(item);
            }
        });
    }

    @Override
    public void insertItem(@NonNull final TitleBarItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, "33022713ea48e51dd9464e3bcc6eed23", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, "33022713ea48e51dd9464e3bcc6eed23");
            return;
        }
        // Like addItem, this posts its body through MainThreadRunner. It sends
        // onTitleBarButtonRemoved with only buttonType and then removes the item from
        // titleBarDispatcher.
        MainThreadRunner.runOnMainThread(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b225a75fe86f11a044a0aaefd5a4f79c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b225a75fe86f11a044a0aaefd5a4f79c");
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("buttonType", item.kind);
                channel.invokeMethod("onTitleBarButtonRemoved", map);
                titleBarDispatcher.removeButton(item);
            }
        });
    }
}
