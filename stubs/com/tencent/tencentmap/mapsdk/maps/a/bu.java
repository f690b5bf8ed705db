package com.tencent.tencentmap.mapsdk.maps.a;

/**
 * Stand-in for the Tencent map engine's map action callback (the SDK's short name): a() when the
 * action starts, b() when it is cancelled, c() when it ends.
 */
public interface bu {
    void a();

    void b();

    void c();
}
