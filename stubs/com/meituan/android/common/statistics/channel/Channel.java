package com.meituan.android.common.statistics.channel;

/**
 * Stand-in for TODO.
 */
public class Channel {
}
