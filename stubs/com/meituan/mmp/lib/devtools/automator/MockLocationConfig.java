package com.meituan.mmp.lib.devtools.automator;

/**
 * Stand-in for the MMP SDK's mock location state, set by the automator's socket messages: the
 * whole "MMPNative.mockLocation" message (one point in its params) and the whole location sequence
 * message (its params' locations), null when none.
 */
public final class MockLocationConfig {

    public static volatile String mockLocation;

    public static volatile String locationSequence;

    private MockLocationConfig() {
    }
}
