package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Stand-in for the Android-PullToRefresh fork's loading layout: an image and a spinner side by
 * side, with the label of the state. The image shows the subclass's default drawable; each state calls the subclass's hook,
 * which does nothing unless overridden.
 */
public class LoadingLayout extends LoadingView implements ILoadingLayout {
    protected final ImageView mHeaderImage;
    protected final ProgressBar mHeaderProgress;
    protected final PullToRefreshBase.Mode mMode;
    protected final PullToRefreshBase.Orientation mScrollDirection;
    private final TextView label;
    private CharSequence pullLabel;
    private CharSequence refreshingLabel;
    private CharSequence releaseLabel;

    public LoadingLayout(Context context, PullToRefreshBase.Mode mode, TypedArray attrs) {
        this(context, mode, PullToRefreshBase.Orientation.VERTICAL, attrs);
    }

    /**
     * The attrs array is ignored in this stub, unlike the library's LoadingLayout, which reads its
     * image drawable, background and text styling from it.
     */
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
        label = new TextView(context);
        inner.addView(label);
        addView(inner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        int resId = getDefaultDrawableResId();
        if (resId != 0) {
            setLoadingDrawable(context.getResources().getDrawable(resId));
        }
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        this.pullLabel = pullLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        this.releaseLabel = releaseLabel;
    }

    @Override
    public final void setLoadingDrawable(Drawable drawable) {
        mHeaderImage.setImageDrawable(drawable);
        onLoadingDrawableSet(drawable);
    }

    /**
     * This returns 0 here, so the constructor sets no image unless a subclass overrides it. In the
     * library, this method is abstract.
     */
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
        label.setText(pullLabel);
        pullToRefreshImpl();
    }

    @Override
    public final void releaseToRefresh() {
        label.setText(releaseLabel);
        releaseToRefreshImpl();
    }

    @Override
    public final void refreshing() {
        label.setText(refreshingLabel);
        refreshingImpl();
    }

    /**
     * Here reset only calls the hook. The library's LoadingLayout also puts the pull label back in
     * the text and shows the header image again.
     */
    @Override
    public final void reset() {
        resetImpl();
    }
}
