package com.meituan.crashreporter;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the maker's crash reporter SDK: keeps the exceptions that it is given, in order,
 * and hands out per-tag loggers that write to the Android log. No crash server can be reached.
 */
public final class CrashReporter {
    public static boolean isDebug;

    private static final CrashReporter INSTANCE = new CrashReporter();
    private static final List<Throwable> reported = Collections.synchronizedList(new ArrayList<Throwable>());

    private volatile Context context;
    private volatile Object config;

    private CrashReporter() {
    }

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public CrashReporter setDebug(boolean debug) {
        isDebug = debug;
        return this;
    }

    public CrashReporter init(Context context, Object config) {
        this.context = context.getApplicationContext();
        this.config = config;
        return this;
    }

    public static void reportException(Throwable throwable, int level, String tag, boolean caught) {
        reported.add(throwable);
    }

    public static List<Throwable> reported() {
        synchronized (reported) {
            return new ArrayList<>(reported);
        }
    }

    public static CrashLogger getLogger(String tag) {
        return new CrashLogger(tag);
    }

    /** Writes a tag's lines to the Android log. */
    public static final class CrashLogger {
        private final String tag;

        CrashLogger(String tag) {
            this.tag = tag;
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

        public void verbose(Object... parts) {
            Log.v(tag, join(parts));
        }

        public void debug(Object... parts) {
            Log.d(tag, join(parts));
        }

        public void info(Object... parts) {
            Log.i(tag, join(parts));
        }

        public void warn(Object... parts) {
            Log.w(tag, join(parts));
        }

        public void error(Object... parts) {
            Log.e(tag, join(parts));
        }

        public void event(Object... parts) {
            Log.i(tag, join(parts));
        }
    }
}
