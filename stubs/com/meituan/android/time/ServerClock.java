package com.meituan.android.time;

/**
 * Stand-in for TODO.
 */
public class ServerClock {
}
