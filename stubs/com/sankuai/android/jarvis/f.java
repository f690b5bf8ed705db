package com.sankuai.android.jarvis;

/**
 * Stand-in for the maker's Jarvis start-up settings under their shrunk name: a() = debug mode.
 */
public abstract class f {

    protected abstract boolean a();

    boolean isDebug() {
        return a();
    }
}
