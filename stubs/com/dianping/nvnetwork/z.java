package com.dianping.nvnetwork;

/**
 * Stand-in for the maker's NV network SDK's mock switch (kept under its shrunk name {@code z}):
 * a(boolean) turns mocking on or off, a(String) sets the mock server's address, and
 * a(String, a) registers a mock server from its registration info (its address), telling the
 * callback whether it took.
 */
public final class z {
    private static final z INSTANCE = new z();

    private volatile boolean mock;
    private volatile String mockUrl;

    private z() {
    }

    public static z a() {
        return INSTANCE;
    }

    public void a(boolean mock) {
        this.mock = mock;
    }

    public void a(String mockUrl) {
        this.mockUrl = mockUrl;
    }

    public boolean b() {
        return mock;
    }

    public String c() {
        return mockUrl;
    }

    /** Registers the mock server given by info (an http(s) address); the callback hears the outcome. */
    public void a(String info, a callback) {
        String url = info == null ? "" : info.trim();
        if (url.startsWith("http://") || url.startsWith("https://")) {
            a(url);
            if (callback != null) {
                callback.a();
            }
        } else if (callback != null) {
            callback.a("not a mock server address: " + info);
        }
    }

    /** Outcome of a mock registration: a() when it took, a(String) with the reason when not. */
    public interface a {
        void a();

        void a(String reason);
    }
}
