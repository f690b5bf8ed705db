package com.meituan.android.common.locate;

/** Stand-in for the maker's location SDK: the options of a privacy-checked loader, a map of strings. */
public interface Bundle {
    void put(String key, String value);

    String get(String key);
}
