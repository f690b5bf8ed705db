package com.facebook.react.modules.core;

/**
 * Stand-in for React Native's default hardware back button handler (shrunk name): what runs
 * when the page does not handle the back button.
 */
public interface b {
    void invokeDefaultOnBackPressed();
}
