package com.sankuai.xm.base.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IM SDK's collection helper: a list that can be filtered.
 */
public class CollectionHelper {

    public interface Filter<T> {
        boolean accept(T item);
    }

    public static class Items<T> {
        private final List<T> items;

        public Items(List<T> items) {
            this.items = items;
        }

        /** The items that the filter accepts (every item is shown to it). */
        public List<T> filter(Filter<T> filter) {
            List<T> accepted = new ArrayList<>();
            for (T item : items) {
                if (filter.accept(item)) {
                    accepted.add(item);
                }
            }
            return accepted;
        }
    }
}
