package com.meituan.android.common.locate;

/**
 * Stand-in for the maker's location SDK: the settings of a location loader (kept under the name
 * that the code uses), a map of string options.
 */
public interface WebViewLoader {
    void put(String key, String value);

    String get(String key);
}
