package com.dianping.monitor.impl;

/**
 * Stand-in for the maker's monitor SDK switch (kept under its shrunk name {@code d}): a(true) turns
 * the reporters' debug mode on, a(false) off. Nothing here sends reports to a server either way.
 */
public final class d {
    private static volatile boolean debug;

    private d() {
    }

    public static void a(boolean debugMode) {
        debug = debugMode;
    }

    public static boolean a() {
        return debug;
    }
}
