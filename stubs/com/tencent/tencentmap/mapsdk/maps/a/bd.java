package com.tencent.tencentmap.mapsdk.maps.a;

/** Stand-in for the Tencent map engine's value evaluator for animations (the SDK's short name). */
public interface bd<T> {
    T evaluate(float fraction, T startValue, T endValue);
}
