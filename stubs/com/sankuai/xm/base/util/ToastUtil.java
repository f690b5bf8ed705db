package com.sankuai.xm.base.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the IM SDK's toast helper.
 */
public class ToastUtil {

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

    /** The name that the chat UI's plugins call it by. */
    public static void showToast(Context context, String text) {
        show(context, text);
    }
}
