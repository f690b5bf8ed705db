package com.sankuai.meituan.android.knb;

/**
 * Stand-in for the KNB web container's factory under its short name: a(type) makes a new web
 * container helper ({@link s}) of the given kind (0: embedded page, 1: dialog page).
 */
public final class q {
    private q() {
    }

    public static s a(int type) {
        return new s(type);
    }
}
