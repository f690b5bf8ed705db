/*
 * Builds a debugging dump of an object's declared fields, one name-tab-value pair per line after a
 * leading newline.
 */
package com.meituan.mmp.lib.utils;

import java.lang.reflect.Field;

public class DebugUtils {
    public static String toDebugString(Object object) {
        Class clazz = object.getClass();
        StringBuilder eachField = new StringBuilder();
        eachField.append('\n');
        // Only fields declared by the runtime class are listed, not inherited ones; a field that
        // throws on access is skipped.
        for (Field it : clazz.getDeclaredFields()) {
            try {
                eachField.append(it.getName())
                        .append('\t')
                        .append(it.get(object))
                        .append('\n');
            } catch (IllegalAccessException e) {
                // ignore
            }
        }

        return eachField.toString();
    }
}
