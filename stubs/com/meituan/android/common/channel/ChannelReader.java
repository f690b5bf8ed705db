package com.meituan.android.common.channel;

/**
 * Stand-in for TODO.
 */
public class ChannelReader {
}
