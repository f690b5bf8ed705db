package com.meituan.android.mrn.debug.websocket;

import com.facebook.react.bridge.ReactContext;

/**
 * The MRN debugger's session: on while a debugger is attached, with the React context it watches.
 */
public class MrnDebugger {

    public static volatile ReactContext reactContext;
    private static volatile boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    /** Attaches the debugger to a React context (null detaches it). */
    public static void attach(ReactContext context) {
        reactContext = context;
        enabled = context != null;
    }
}
