/*
 * Stand-in for the maker's MTPlayer video engine (com.meituan.android.mtplayer.video), not rebuilt:
 * the caching proxy's settings, built by d.a; this stand-in plays the source directly.
 */
package com.meituan.android.mtplayer.video.proxy;

import android.content.Context;

public class d {

    public final Context context;
    public final boolean enabled;
    public final int maxFiles;

    private d(Context context, boolean enabled, int maxFiles) {
        this.context = context;
        this.enabled = enabled;
        this.maxFiles = maxFiles;
    }

    public static class a {
        private final Context context;
        private boolean enabled;
        private int maxFiles;

        public a(Context context) {
            this.context = context;
        }

        public a a(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public a a(int maxFiles) {
            this.maxFiles = maxFiles;
            return this;
        }

        public d a() {
            return new d(context, enabled, maxFiles);
        }
    }
}
