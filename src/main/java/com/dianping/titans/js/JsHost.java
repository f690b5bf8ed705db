package com.dianping.titans.js;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

/**
 * The page host of the web container as its helpers and bridge handlers reach it: the page's
 * context, besides the activity and script loading of {@link g}; as a {@link RuntimeProvider}, the
 * page's activity is {@link #i()}, and it starts other screens.
 */
public interface JsHost extends g, RuntimeProvider {

    Context getContext();

    @Override
    default Activity getActivity() {
        return i();
    }

    @Override
    default void startActivity(Intent intent) {
        getActivity().startActivity(intent);
    }

    /** The package of the app showing the page. */
    default String getPackageName() {
        return getContext().getPackageName();
    }

    /** Starts another screen from the page; its result comes back to the page's activity. */
    default void startActivityForResult(Intent intent, int requestCode) {
        getActivity().startActivityForResult(intent, requestCode);
    }

    /** The WebView showing the page; null for a host that has none. */
    default WebView getWebView() {
        return null;
    }

    /** Told after a bridge call has opened another screen; a host that reacts to it overrides it. */
    default void afterJump() {
    }
}
