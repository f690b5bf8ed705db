package com.meituan.mtwebkit.internal;

/**
 * The web view kernel's loader, as its reports read it: which kernel runs (the system web view
 * here: no kernel of the maker's is loaded) and the sampling rates of its reports, out of 10000.
 */
public final class WebViewLoader {

    /** The system web view runs. */
    public static final int MODE_SYSTEM = 0;

    private static volatile int startupSampleRate = 10000;

    private static volatile int babelSampleRate = 10000;

    private WebViewLoader() {
    }

    public static int getCurrentMode() {
        return MODE_SYSTEM;
    }

    public static int getStartupSampleRate() {
        return startupSampleRate;
    }

    public static int getBabelSampleRate() {
        return babelSampleRate;
    }
}
