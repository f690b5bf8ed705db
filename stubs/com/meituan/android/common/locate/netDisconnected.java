package com.meituan.android.common.locate;

/**
 * Stand-in for the maker's location SDK: the option names and values that ask a loader to keep
 * delivering fixes while the network is down (for the three kinds of loader settings).
 */
public final class netDisconnected {
    public static final String KEY = "deliver_when_net_disconnected";
    public static final String VALUE = "true";
    public static final String CONFIG_KEY = KEY;
    public static final String CONFIG_VALUE = VALUE;
    public static final String OPTION_KEY = KEY;
    public static final String OPTION_VALUE = VALUE;

    private netDisconnected() {
    }
}
