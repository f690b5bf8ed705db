/*
 * Lists the local detection algorithms with their numeric ids, and maps an id back to its
 * constant.
 */
package com.meituan.android.edfu.cardscanner.inspect.multiinspect;

import android.support.annotation.Keep;

/**
 * 本地检测算法，value 为算法 id
 */
@Keep
public enum LocalAlgorithm {
    UNKNOWN(0),
    CERT(1),
    REMARK(2),
    BLUR(3),
    CLASSIFY(4);

    private final int value;

    LocalAlgorithm(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The algorithm with this id, or UNKNOWN. */
    public static LocalAlgorithm parse(int id) {
        // A linear scan of values(): parse(3) returns BLUR, while parse(7) falls through to
        // UNKNOWN, just as parse(0) does.
        for (LocalAlgorithm algorithm : values()) {
            if (algorithm.value == id) {
                return algorithm;
            }
        }
        return UNKNOWN;
    }
}
