package com.dianping.titans.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The web container's pull-to-refresh frame: a header loading layout above the refreshable view
 * that a subclass makes. It lays the two out; the drag that would pull the header in is not
 * followed here, and a subclass says when its view is at either end.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which ends may be pulled. */
    public enum PullMode {
        PULL_FROM_START,
        PULL_FROM_END,
        BOTH
    }

    /** The direction in which the view scrolls. */
    public enum PullToRefreshScrollDirection {
        VERTICAL,
        HORIZONTAL
    }

    private final LoadingLayout headerLayout;

    private final T refreshableView;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(getPullToRefreshScrollDirection() == PullToRefreshScrollDirection.VERTICAL ? VERTICAL : HORIZONTAL);
        headerLayout = createLoadingLayout(context, PullMode.PULL_FROM_START);
        headerLayout.setVisibility(GONE);
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshableView = createRefreshableView(context, attributeSet);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public abstract LoadingLayout createLoadingLayout(Context context, PullMode pullMode);

    public abstract T createRefreshableView(Context context, AttributeSet attributeSet);

    public abstract PullToRefreshScrollDirection getPullToRefreshScrollDirection();

    public abstract boolean isReadyForPullEnd();

    public abstract boolean isReadyForPullStart();

    public LoadingLayout getHeaderLayout() {
        return headerLayout;
    }

    public T getRefreshableView() {
        return refreshableView;
    }
}
