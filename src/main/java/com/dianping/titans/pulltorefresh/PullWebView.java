package com.dianping.titans.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view inside a pull-to-refresh frame, knowing the frame it belongs to.
 */
public class PullWebView extends WebView {

    private final PullToRefreshWebView frame;

    public PullWebView(PullToRefreshWebView frame, Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.frame = frame;
    }

    public PullToRefreshWebView getFrame() {
        return frame;
    }
}
