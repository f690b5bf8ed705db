package com.dianping.titans.pulltorefresh;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The loading header of a pull-to-refresh frame: a spinner, for the end that it was made for.
 */
public class LoadingLayout extends FrameLayout {

    private final PullToRefreshBase.PullMode pullMode;

    public LoadingLayout(Context context, PullToRefreshBase.PullMode pullMode) {
        super(context);
        this.pullMode = pullMode;
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    public PullToRefreshBase.PullMode getPullMode() {
        return pullMode;
    }
}
