package com.meituan.qcs.r.bean.user;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * How the driver receives orders: assigned by the system or grabbed. getValue is the server's
 * string for it.
 */
public enum DispatchType {
    ASSIGN("ASSIGN"),
    GRAB("GRAB");

    private final String value;

    DispatchType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Matches the server's string without regard to case. A null or unknown string reads as
     * ASSIGN, the type a driver has until told otherwise.
     */
    @NonNull
    public static DispatchType convertToDispatchType(@Nullable String value) {
        for (DispatchType type : values()) {
            if (type.value.equalsIgnoreCase(value)) {
                return type;
            }
        }
        return ASSIGN;
    }

    public static boolean isAssignOrder(@Nullable DispatchType type) {
        return type == ASSIGN;
    }

    /** The same for the server's string, read as convertToDispatchType reads it. */
    public static boolean isAssignOrder(@Nullable String value) {
        return convertToDispatchType(value) == ASSIGN;
    }
}
