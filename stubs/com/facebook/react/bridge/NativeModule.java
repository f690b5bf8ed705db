package com.facebook.react.bridge;

/**
 * Stand-in for React Native's native module: a named object that JavaScript calls into. No React
 * Native engine runs here.
 */
public interface NativeModule {

    String getName();
}
