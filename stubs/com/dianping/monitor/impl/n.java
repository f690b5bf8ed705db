package com.dianping.monitor.impl;

/**
 * Stand-in for TODO.
 */
public class n {
}
