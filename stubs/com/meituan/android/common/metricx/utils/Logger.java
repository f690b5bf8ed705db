package com.meituan.android.common.metricx.utils;

/** Stand-in for the maker's Metricx debug logger: writes to the Android log under "metricx". */
public final class Logger {
    private static final Logger INSTANCE = new Logger();
    private static final String TAG = "metricx";

    private Logger() {
    }

    public static Logger getInstance() {
        return INSTANCE;
    }

    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(part);
        }
        return sb.toString();
    }

    public void d(Object... parts) {
        android.util.Log.d(TAG, join(parts));
    }

    public void debug(Object... parts) {
        android.util.Log.d(TAG, join(parts));
    }

    public void log(Object... parts) {
        android.util.Log.i(TAG, join(parts));
    }

    public void logError(Object... parts) {
        android.util.Log.e(TAG, join(parts));
    }
}
