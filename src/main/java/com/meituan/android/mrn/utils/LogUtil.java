package com.meituan.android.mrn.utils;

import android.util.Log;

/**
 * MRN's debug log: joins the parts after the tag with spaces and writes them to logcat (an
 * exception's as an error).
 */
public class LogUtil {

    private static final String TAG = "MRN";

    public static void log(String tag, Object... parts) {
        StringBuilder sb = new StringBuilder(tag == null ? "" : tag);
        if (parts != null) {
            for (Object part : parts) {
                sb.append(' ').append(part);
            }
        }
        Log.d(TAG, sb.toString());
    }

    /** An exception with the tag and parts, as an error. */
    public static void logException(String tag, Throwable e, Object... parts) {
        StringBuilder sb = new StringBuilder(tag == null ? "" : tag);
        if (parts != null) {
            for (Object part : parts) {
                sb.append(' ').append(part);
            }
        }
        Log.e(TAG, sb.toString(), e);
    }
}
