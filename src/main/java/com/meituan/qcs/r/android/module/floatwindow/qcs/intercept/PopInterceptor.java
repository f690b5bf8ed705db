/*
 * Contract for one step of the popup chain: return true after handling the popup to stop the
 * chain, or false to pass it on.
 */
package com.meituan.qcs.r.android.module.floatwindow.qcs.intercept;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.qcs.r.android.module.floatwindow.base.ui.PopupWindow;
import com.meituan.qcs.r.android.module.floatwindow.qcs.StatusView;

public interface PopInterceptor {
    boolean handle(@NonNull Context context, @NonNull PopupWindow popupWindow2, @NonNull StatusView statusView);
}
