package com.dianping.networklog;

/**
 * Stand-in for TODO.
 */
public class d {
}
