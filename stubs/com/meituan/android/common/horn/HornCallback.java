package com.meituan.android.common.horn;

/** Stand-in for the maker's Horn remote-config SDK: told a config type's value and whether it is on. */
public interface HornCallback {
    void onChanged(boolean enable, String result);
}
