/*
 * Loading layout for the pull-to-refresh library that passes context, mode and styled attributes
 * unchanged to LoadingLayout and adds no behavior of its own.
 */
package com.meituan.qcs.rider.module.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.meituan.robust.ChangeQuickRedirect;

public class CustomLoadingLayout extends LoadingLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView labelView;

    public CustomLoadingLayout(Context context, PullToRefreshBase.Mode mode, TypedArray array) {
        super(context, mode, array);
    }
}
