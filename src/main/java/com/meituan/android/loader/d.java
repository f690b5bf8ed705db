package com.meituan.android.loader;

import java.util.List;

/** Short name of {@link LoadParams}; {@link a} is its builder (a = setSoNames, b = build). */
public class d extends LoadParams {
    d(List<String> soNames) {
        super(soNames, null);
    }

    public static class a {
        private List<String> soNames;

        public a a(List<String> soNames) {
            this.soNames = soNames;
            return this;
        }

        public d b() {
            return new d(soNames);
        }
    }
}
