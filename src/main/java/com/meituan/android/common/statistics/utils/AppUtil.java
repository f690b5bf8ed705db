package com.meituan.android.common.statistics.utils;

public class AppUtil {
}
