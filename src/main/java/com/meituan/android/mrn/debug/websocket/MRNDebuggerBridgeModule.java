package com.meituan.android.mrn.debug.websocket;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * The debugger's own native module; its calls are not counted as app module calls.
 */
public class MRNDebuggerBridgeModule extends ReactContextBaseJavaModule {

    public MRNDebuggerBridgeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "MRNDebugger";
    }
}
