package com.dianping.nvnetwork;

/**
 * Stand-in for the maker's NV network SDK's mock switch (kept under its shrunk name {@code z}):
 * a(boolean) turns mocking on or off, a(String) sets the mock server's address.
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
}
