package com.meituan.taxi.android.model.order;

/**
 * The kind of hint on an order judged false ({@code FalseOrderInfo.hintType}): none, a warning,
 * or an appeal that passed.
 */
public enum FalseOrderType {
    NONE(0),
    WARNING(1),
    APPEAL_PASSED(2);

    private final int value;

    FalseOrderType(int value) {
        this.value = value;
    }

    /** A code that names no kind gives NONE. */
    public static FalseOrderType valueOf(int value) {
        for (FalseOrderType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return NONE;
    }
}
