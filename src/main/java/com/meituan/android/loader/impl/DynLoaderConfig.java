package com.meituan.android.loader.impl;

/** Switches of the dynamic loader: debug turns its log on. */
public final class DynLoaderConfig {
    public static volatile boolean debug;

    private DynLoaderConfig() {
    }
}
