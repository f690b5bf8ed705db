package com.dianping.titans.ui;

import android.content.Context;
import android.webkit.WebView;

/**
 * Stand-in for the KNB web container's web view under its short name: a plain WebView.
 */
public class a extends WebView {

    public a(Context context) {
        super(context);
    }
}
