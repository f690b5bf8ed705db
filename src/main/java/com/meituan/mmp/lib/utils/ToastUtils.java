package com.meituan.mmp.lib.utils;

import android.content.Context;
import android.widget.Toast;

import com.meituan.mmp.main.MMPEnvHelper;

/**
 * Toasts of the MMP container, on the environment's context.
 */
public class ToastUtils {

    public static void show(String text) {
        Context context = MMPEnvHelper.getContext();
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
