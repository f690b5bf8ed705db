package com.meituan.android.privacy.interfaces;

/**
 * Stand-in for TODO.
 */
public class Privacy {
}
