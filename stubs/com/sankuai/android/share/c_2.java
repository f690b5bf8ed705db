package com.sankuai.android.share;

/**
 * Stand-in for the share SDK's set-up under its short name, which callers run before each share:
 * the stand-in's channels need no set-up.
 */
public final class c_2 {

    private c_2() {
    }

    public static void a() {
    }
}
