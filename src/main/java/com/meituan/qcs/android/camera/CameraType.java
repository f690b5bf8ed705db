package com.meituan.qcs.android.camera;

/**
 * 拍照类型, passed between callers and the camera screen by its int value ("type" extra).
 */
public enum CameraType {
    Other(0),
    IDCard_Face(1),
    IDCard_Reverse(2),
    DriverCard(3),
    DriverCardAndCarNum(4),
    CARD_IN_HAND(5);

    private final int value;

    CameraType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * A value that no type holds gives Other.
     */
    public static CameraType fromValue(int value) {
        for (CameraType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return Other;
    }
}
