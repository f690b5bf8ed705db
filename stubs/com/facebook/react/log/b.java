package com.facebook.react.log;

/**
 * Stand-in for React Native's log context of a hosted page (shrunk name): a marker type here.
 */
public interface b {
}
