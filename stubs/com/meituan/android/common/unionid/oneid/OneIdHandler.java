package com.meituan.android.common.unionid.oneid;

/**
 * Stand-in for TODO.
 */
public class OneIdHandler {
}
