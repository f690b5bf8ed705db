package com.sankuai.waimai.alita.core.mlmodel.operator.util;

/**
 * Stand-in for the Alita model runtime's type check on feature values.
 */
public final class TypeUtils {
    private TypeUtils() {
    }

    /** Whether the value is an instance of the type (null is none). */
    public static boolean isType(Object value, Class<?> type) {
        return value != null && type != null && type.isInstance(value);
    }
}
