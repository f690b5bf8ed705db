package com.sankuai.android.share;

/**
 * Stand-in for the share SDK's entry under its short name: its set-up, which callers run before
 * each share (the stand-in's channels need no set-up), and the start of the share screen.
 */
public final class c_2 {

    private c_2() {
    }

    public static void a() {
    }

    /** The request code under which the share screen answers its caller. */
    public static final int REQUEST_SHARE = 0x5348;

    /** Opens the share screen that the intent names, for its result. */
    public static void a(android.app.Activity activity, android.content.Intent intent) {
        activity.startActivityForResult(intent, REQUEST_SHARE);
    }
}
