package com.meituan.qcs.android.navi.base.enums;

/**
 * What the guidance's direction board shows. getValue gives the engine's code: UNKNOWN 0,
 * ENTRANCE 1, EXIT 2, DIRECTION 6.
 */
public enum DirectionType {
    UNKNOWN(0), ENTRANCE(1), EXIT(2), DIRECTION(6);

    private final int mValue;

    DirectionType(int value) {
        this.mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
