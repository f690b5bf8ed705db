package com.meituan.sankuai.map.navi.naviengine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the navigation engine's native library, which is not here. With the engine package
 * instrumented (see the tests' @Config), every other native call does nothing and returns its
 * default; this one keeps the config that the engine is given, as the native side does.
 */
@Implements(value = NativeNaviEngine.class, isInAndroidSdk = false)
public class ShadowNativeNaviEngine {
    private NaviConfig config;

    @Implementation
    protected void nativeInitialize(NativeNaviEngine javaEngine, NaviConfig config) {
        this.config = config;
    }

    @Implementation
    protected NaviConfig nativeGetNaviConfig() {
        return config;
    }

    @Implementation
    protected void nativeSetNaviConfig(NaviConfig config) {
        this.config = config;
    }
}
