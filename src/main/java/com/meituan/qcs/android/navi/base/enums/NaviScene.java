/*
 * Navigation scene constants, each carrying a fixed integer code returned by getValue.
 */
package com.meituan.qcs.android.navi.base.enums;

/**
 * 导航场景
 */
public enum NaviScene {
    NONE(0), PICK(1), SEND(2);

    private final int mValue;

    NaviScene(int value) {
        this.mValue = value;
    }

    public int getValue() {
        return mValue;
    }

}
