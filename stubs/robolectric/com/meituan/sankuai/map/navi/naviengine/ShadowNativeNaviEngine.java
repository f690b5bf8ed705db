package com.meituan.sankuai.map.navi.naviengine;

import com.meituan.sankuai.map.navi.naviengine.model.LinkTrafficInfo;
import com.meituan.sankuai.map.navi.naviengine.model.LocationInfo;
import com.meituan.sankuai.map.navi.naviengine.model.PathTrafficInfo;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the navigation engine's native library, which is not here. With the engine package
 * instrumented (src/test/resources/robolectric.properties names both for every run under
 * Robolectric, the start's included), every other native call does nothing and returns its
 * default; this one keeps the config that the engine is given, as the native side does, knows no
 * traffic on any route, and keeps the locations and the network answers that it is fed.
 */
@Implements(value = NativeNaviEngine.class, isInAndroidSdk = false)
public class ShadowNativeNaviEngine {
    private NaviConfig config;
    public final List<LocationInfo> fedLocations = new ArrayList<>();
    public final List<byte[]> networkAnswers = new ArrayList<>();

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

    @Implementation
    protected PathTrafficInfo nativeGetTrafficInfo(long pathId) {
        return new PathTrafficInfo(pathId, 0, 0, new LinkTrafficInfo[0]);
    }

    @Implementation
    protected void nativeUpdateLocation(LocationInfo locationInfo) {
        fedLocations.add(locationInfo);
    }

    @Implementation
    protected void nativeSetNetworkCallback(int reqId, int totalSize, int chunkId, byte[] data) {
        networkAnswers.add(data);
    }
}
