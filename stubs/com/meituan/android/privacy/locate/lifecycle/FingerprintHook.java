package com.meituan.android.privacy.locate.lifecycle;

/** Stand-in for the maker's privacy SDK: a hook on the life cycle of a privacy-checked loader. */
public interface FingerprintHook {
}
