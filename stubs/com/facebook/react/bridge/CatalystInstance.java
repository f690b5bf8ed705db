package com.facebook.react.bridge;

import java.util.Collection;

/**
 * Stand-in for React Native's bridge instance: here only the native modules it holds.
 */
public interface CatalystInstance {

    Collection<NativeModule> getNativeModules();
}
