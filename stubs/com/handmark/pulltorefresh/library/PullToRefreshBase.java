package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.handmark.pulltorefresh.library.internal.LoadingView;

/**
 * Stand-in for the (maker's fork of the) Android-PullToRefresh widget base: a vertical layout
 * holding the refreshable view that the subclass makes. There is no drag handling here: a refresh
 * starts through {@link #setRefreshing()} (as a pull would), tells the listener, and ends with
 * {@link #onRefreshComplete()}. The mode says which pulls are allowed. The header and footer are
 * the loading views that {@link #createLoadingView} makes; each shows while its refresh runs.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    private final T refreshableView;
    private final LoadingView headerLayout;
    private final LoadingView footerLayout;
    private Mode mode;
    private boolean refreshing;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null, Mode.PULL_FROM_START);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        this(context, attrs, Mode.PULL_FROM_START);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context, null, mode);
    }

    private PullToRefreshBase(Context context, AttributeSet attrs, Mode mode) {
        super(context, attrs);
        setOrientation(VERTICAL);
        this.mode = mode;
        headerLayout = createLoadingView(context, Mode.PULL_FROM_START, null);
        footerLayout = createLoadingView(context, Mode.PULL_FROM_END, null);
        headerLayout.setVisibility(GONE);
        footerLayout.setVisibility(GONE);
        refreshableView = createRefreshableView(context, attrs);
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Makes the header (PULL_FROM_START) or footer (PULL_FROM_END) loading view. */
    protected LoadingView createLoadingView(Context context, Mode mode, TypedArray attrs) {
        return new LoadingLayout(context, mode, attrs);
    }

    private void showLoading(LoadingView view) {
        view.setVisibility(VISIBLE);
        view.refreshing();
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullDown();

    protected abstract boolean isReadyForPullUp();

    /** The settings of the header (start), the footer (end) or both, as one. */
    public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        final java.util.List<ILoadingLayout> layouts = new java.util.ArrayList<>();
        if (includeStart && headerLayout instanceof ILoadingLayout) {
            layouts.add((ILoadingLayout) headerLayout);
        }
        if (includeEnd && footerLayout instanceof ILoadingLayout) {
            layouts.add((ILoadingLayout) footerLayout);
        }
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence label) {
                for (ILoadingLayout l : layouts) {
                    l.setPullLabel(label);
                }
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                for (ILoadingLayout l : layouts) {
                    l.setRefreshingLabel(label);
                }
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                for (ILoadingLayout l : layouts) {
                    l.setReleaseLabel(label);
                }
            }

            @Override
            public void setLoadingDrawable(android.graphics.drawable.Drawable drawable) {
                for (ILoadingLayout l : layouts) {
                    l.setLoadingDrawable(drawable);
                }
            }
        };
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
    }

    /** Starts a refresh from the top, as a pull down would, when the mode allows it. */
    public final void setRefreshing() {
        if (refreshing || !mode.permitsPullFromStart()) {
            return;
        }
        refreshing = true;
        showLoading(headerLayout);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            onRefreshListener2.onPullDownToRefresh(this);
        }
    }

    /** Starts a load from the bottom, as a pull up would, when the mode allows it. */
    public final void setLoadingMore() {
        if (refreshing || !mode.permitsPullFromEnd()) {
            return;
        }
        refreshing = true;
        showLoading(footerLayout);
        if (onRefreshListener2 != null) {
            onRefreshListener2.onPullUpToRefresh(this);
        } else if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    public final void onRefreshComplete() {
        refreshing = false;
        for (LoadingView view : new LoadingView[]{headerLayout, footerLayout}) {
            view.reset();
            view.setVisibility(GONE);
        }
    }

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }
}
