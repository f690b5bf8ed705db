package com.meituan.android.mtnb.media;

/**
 * A bridge media action's answer to the page: a code (0 = done), a message and the data (the
 * image's URL).
 */
public final class RetryAction {

    private RetryAction() {
    }

    public static class Data {
        public String url;
    }

    public static class Result {
        public int code;
        public String message;
        public Data data;
    }

    public interface Callback {
        void onResult(Result result);
    }
}
