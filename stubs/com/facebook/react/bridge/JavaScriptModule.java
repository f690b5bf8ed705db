package com.facebook.react.bridge;

/** Stand-in for React Native's marker of an interface that JavaScript implements. */
public interface JavaScriptModule {
}
