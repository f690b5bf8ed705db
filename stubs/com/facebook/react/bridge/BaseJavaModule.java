package com.facebook.react.bridge;

/**
 * Stand-in for React Native's base of Java native modules.
 */
public abstract class BaseJavaModule implements NativeModule {
}
