package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Stand-in for the Android-PullToRefresh fork's loading layout: an image and a spinner side by
 * side. The image shows the subclass's default drawable; each state calls the subclass's hook,
 * which does nothing unless overridden.
 */
public class LoadingLayout extends LoadingView {
    protected final ImageView mHeaderImage;
    protected final ProgressBar mHeaderProgress;
    protected final PullToRefreshBase.Mode mMode;
    protected final PullToRefreshBase.Orientation mScrollDirection;

    public LoadingLayout(Context context, PullToRefreshBase.Mode mode, TypedArray attrs) {
        this(context, mode, PullToRefreshBase.Orientation.VERTICAL, attrs);
    }

    public LoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation orientation, TypedArray attrs) {
        super(context);
        mMode = mode;
        mScrollDirection = orientation;
        LinearLayout inner = new LinearLayout(context);
        inner.setGravity(Gravity.CENTER);
        mHeaderImage = new ImageView(context);
        mHeaderProgress = new ProgressBar(context);
        mHeaderProgress.setVisibility(GONE);
        inner.addView(mHeaderImage);
        inner.addView(mHeaderProgress);
        addView(inner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        int resId = getDefaultDrawableResId();
        if (resId != 0) {
            setLoadingDrawable(context.getResources().getDrawable(resId));
        }
    }

    public final void setLoadingDrawable(Drawable drawable) {
        mHeaderImage.setImageDrawable(drawable);
        onLoadingDrawableSet(drawable);
    }

    protected int getDefaultDrawableResId() {
        return 0;
    }

    protected void onLoadingDrawableSet(Drawable drawable) {
    }

    protected void onPullImpl(float scale) {
    }

    protected void pullToRefreshImpl() {
    }

    protected void refreshingImpl() {
    }

    protected void releaseToRefreshImpl() {
    }

    protected void resetImpl() {
    }

    @Override
    public final void onPull(float scale) {
        onPullImpl(scale);
    }

    @Override
    public final void pullToRefresh() {
        pullToRefreshImpl();
    }

    @Override
    public final void releaseToRefresh() {
        releaseToRefreshImpl();
    }

    @Override
    public final void refreshing() {
        refreshingImpl();
    }

    @Override
    public final void reset() {
        resetImpl();
    }
}
