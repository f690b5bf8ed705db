package com.meituan.mmp.main;

import android.os.Trace;

/**
 * Stand-in for the MMP SDK's section tracer: a named section of the system trace.
 */
public final class SectionTrace {

    private SectionTrace() {
    }

    public static void begin(String name) {
        Trace.beginSection(name);
    }

    public static void end() {
        Trace.endSection();
    }
}
