package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Android-PullToRefresh fork's loading view: the header or footer that a pull
 * shows. The widget moves it through its states: onPull while pulling, then pullToRefresh,
 * releaseToRefresh, refreshing and reset.
 */
public abstract class LoadingView extends FrameLayout {

    public LoadingView(Context context) {
        super(context);
    }

    public abstract void onPull(float scale);

    public abstract void pullToRefresh();

    public abstract void releaseToRefresh();

    public abstract void refreshing();

    public abstract void reset();
}
