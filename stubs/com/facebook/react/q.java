package com.facebook.react;

/**
 * Stand-in for React Native's package of native modules and view managers (shrunk name); no
 * engine asks a package for its modules here.
 */
public interface q {
}
