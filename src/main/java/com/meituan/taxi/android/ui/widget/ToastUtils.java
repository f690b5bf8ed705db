package com.meituan.taxi.android.ui.widget;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.meituan.taxi.android.R;

/**
 * The legacy screens' short toasts: a text or a string resource (empty shows nothing), or an
 * error's message, falling back to the generic network failure text.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(Context context, CharSequence text) {
        com.meituan.qcs.r.module.widgets.ToastUtils.show(context, text);
    }

    public static void show(Context context, @StringRes int resId) {
        com.meituan.qcs.r.module.widgets.ToastUtils.show(context, resId);
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showToast(Context context, @StringRes int resId) {
        show(context, resId);
    }

    public static void showError(Context context, Throwable error) {
        if (context == null) {
            return;
        }
        String message = error == null ? null : error.getMessage();
        show(context, TextUtils.isEmpty(message) ? context.getString(R.string.net_request_failed) : message);
    }
}
