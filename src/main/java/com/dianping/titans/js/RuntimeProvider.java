package com.dianping.titans.js;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The page that a bridge call comes from, as its handler reaches it: the page's context and
 * activity, and starting another screen from the page.
 */
public interface RuntimeProvider {

    Context getContext();

    Activity getActivity();

    void startActivity(Intent intent);
}
