package com.sankuai.xm.base.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the IM SDK's toast helper (the form that its tools use).
 */
public class ToastUtils {

    public static void show(Context context, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void show(Context context, int resId) {
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }
}
