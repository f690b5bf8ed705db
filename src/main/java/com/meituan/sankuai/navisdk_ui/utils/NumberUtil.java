package com.meituan.sankuai.navisdk_ui.utils;

public class NumberUtil {
    /**
     * 毫秒转秒
     *
     * @param millis 毫秒
     * @return 返回秒
     */
    public static long millisToSecond(long millis) {
        // Rounds half up: 1499 ms gives 1, 1500 ms gives 2.
        return Math.round(millis / 1000.0);
    }
}
