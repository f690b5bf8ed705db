/*
 * Declares the contract a web-page context offers to plugins: accessors for the page URL, bundle,
 * activity, services and two JavaScript host objects; paired add and remove calls that register
 * bridgeState handlers and netDisconnected lifecycle listeners; and calls that start activities or
 * run JavaScript in the page.
 */
package com.sankuai.titans.protocol.context;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.ActionMode;
import android.webkit.ValueCallback;

import com.sankuai.titans.protocol.services.Services;
import com.sankuai.titans.protocol.utils.netDisconnected;
import com.sankuai.titans.protocol.webcompat.jshost.Hashing;
import com.sankuai.titans.protocol.webcompat.jshost.bridgeState;

/**
 * {@link TitansContext}的核心功能：
 * <ol>
 * <li>提供jshost对象，
 * <li>jshost对象提供和js的双向通信能力，供业务方自定义webview插件使用
 * <li>jshost对象提供{@link bridgeState} ，供业务方自定义业务层native方法使用
 * <li>提供有jshost管理的生命周期回调。
 * </ol>
 */

public interface TitansContext {

    //CHECKSTYLE.OFF: VisibilityModifier

    /**
     * jshost对象，提供和js互相调用自定义方法，获得业务context
     */

    @NonNull
    Hashing getJsHostProvider();

    /**
     * Each handler is registered together with an int request code, and removeJsHandler takes the
     * same pair of arguments.
     */
    void addJsHandler(int reqCode, bridgeState bridgeState);

    void removeJsHandler(int reqCode, bridgeState bridgeState);

    void addLifecycleListener(netDisconnected netDisconnected);

    void removeLifecycleListener(netDisconnected netDisconnected);

    String getUrl();

    Bundle getBundle();

    Activity getActivity();

    Services getServices();

    Jsresh getJsHost();

    void startActivity(Intent intent);

    void startActivityForResult(Intent intent, int reqCode);

    void setActionModeCallback(ActionMode.Callback actionModeCallback);

    /**
     * The callback is typed to receive a String result.
     */
    void evaluateJavascript(String script, ValueCallback<String> callback);
}
