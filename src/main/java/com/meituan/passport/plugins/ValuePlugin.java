package com.meituan.passport.plugins;

/**
 * A single string value that the app hands the passport.
 */
public interface ValuePlugin {
    String getValue();
}
