package com.meituan.met.mercury.load.core;

/**
 * Stand-in for TODO.
 */
public class DDLoadStrategy {
}
