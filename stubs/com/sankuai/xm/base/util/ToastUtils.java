package com.sankuai.xm.base.util;

import android.content.Context;

/**
 * Stand-in for the IM SDK's toast helper (the form that its tools use).
 */
public class ToastUtils {

    public static void show(Context context, String text) {
        ToastUtil.show(context, text);
    }

    public static void show(Context context, int resId) {
        ToastUtil.show(context, resId);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }
}
