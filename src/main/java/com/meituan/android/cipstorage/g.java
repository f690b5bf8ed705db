package com.meituan.android.cipstorage;

/**
 * Global options of the storage center (kept under its shrunk name), built with {@link a}:
 * a(boolean) turns debug on, a() builds. Handed to q.a(...) once at start.
 */
public class g {
    public final boolean debug;

    private g(boolean debug) {
        this.debug = debug;
    }

    public static class a {
        private boolean debug;

        public a a(boolean debug) {
            this.debug = debug;
            return this;
        }

        public g a() {
            return new g(debug);
        }
    }
}
