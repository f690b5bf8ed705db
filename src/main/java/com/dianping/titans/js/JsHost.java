package com.dianping.titans.js;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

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
}
