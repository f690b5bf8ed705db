package com.meituan.android.common.sniffer;

/**
 * Stand-in for TODO.
 */
public class Sniffer {
}
