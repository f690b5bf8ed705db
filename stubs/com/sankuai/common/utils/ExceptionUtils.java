package com.sankuai.common.utils;

/**
 * Stand-in for TODO.
 */
public class ExceptionUtils {
}
