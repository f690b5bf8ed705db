package com.dianping.titans.ui;

/**
 * Stand-in for TODO.
 */
public class e {
}
