/*
 * Mock location request kinds, each with an integer code that fromValue converts back to a
 * constant.
 */
package com.meituan.qcs.r.module.dev.api.bean;

public enum MockLocationType {
    /**
     * 停止模拟定位
     */
    STOP(0),
    MOCK_FAILED(1),
    MOCK_SINGLE_POINT(2);

    private final int value;

    MockLocationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Codes 1 and 2 map to their own types; every other value, including 0 and unknown codes,
     * falls back to STOP.
     */
    public static MockLocationType fromValue(int value) {
        switch (value) {
            case 1:
                return MOCK_FAILED;
            case 2:
                return MOCK_SINGLE_POINT;
            default:
                return STOP;
        }
    }
}
