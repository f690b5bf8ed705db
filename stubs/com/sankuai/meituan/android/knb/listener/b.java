package com.sankuai.meituan.android.knb.listener;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;

/**
 * Stand-in for the KNB web container's page listener adapter under its short name: a listener
 * ({@link s}) that ignores every page event and intercepts no url, for a host that overrides only
 * what it needs. A certificate error is refused.
 */
public abstract class b implements s {

    @Override
    public void a(String url, Bitmap favicon) {
    }

    @Override
    public void a(String url) {
    }

    @Override
    public void a(int errorCode, String url, String description) {
    }

    @Override
    public void a(SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    @Override
    public boolean b(String url) {
        return false;
    }
}
