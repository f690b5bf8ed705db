/*
 * Shows toasts from any thread: the public overloads pick Toast's short or long duration and pass
 * it to the private show, which takes the environment's context and sends the toast through
 * ExecutorUtils.runOnUiThread.
 */
package com.meituan.mmp.lib.utils;

import android.content.Context;
import android.widget.Toast;

import com.meituan.mmp.lib.executor.ExecutorUtils;
import com.meituan.mmp.main.MMPEnvHelper;

/**
 * Toasts of the MMP container, on the environment's context.
 */
public class ToastUtils {

    public static void show(String text) {
        showShort(text);
    }

    public static void showShort(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    /** Shown on the UI thread, whichever thread asks. */
    private static void show(final String text, final int duration) {
        final Context context = MMPEnvHelper.getContext();
        // Without a context from MMPEnvHelper, the toast is dropped silently.
        if (context != null) {
            ExecutorUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, duration).show();
                }
            });
        }
    }
}
