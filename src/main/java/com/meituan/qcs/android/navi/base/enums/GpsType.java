package com.meituan.qcs.android.navi.base.enums;

/**
 * The GPS signal strength during navigation. getValue gives the level sent to Flutter: UNKNOWN 0,
 * BAD 1, MID 2, GOOD 3, SMART 4.
 */
public enum GpsType {
    UNKNOWN(0), BAD(1), MID(2), GOOD(3), SMART(4);

    private final int mValue;

    GpsType(int value) {
        this.mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
