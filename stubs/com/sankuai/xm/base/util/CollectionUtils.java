package com.sankuai.xm.base.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the IM SDK's collection helpers.
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    /** A modifiable list of the array's items (empty for null). */
    public static <T> List<T> asList(T[] items) {
        return items == null ? new ArrayList<T>() : new ArrayList<>(Arrays.asList(items));
    }

    public static int size(Collection<?> c) {
        return c == null ? 0 : c.size();
    }

    /** Does the action on each item (nothing for null). */
    public static <T> void forEach(Collection<T> c, ActionLogic<T> action) {
        if (c != null) {
            for (T item : c) {
                action.doAction(item);
            }
        }
    }

    public interface ActionLogic<T> {
        void doAction(T item);
    }
}
