/*
 * Copies the entries into a list, sorts it by value and rebuilds an insertion-ordered map from it.
 */
package com.meituan.android.nativeleak;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Orders the memory summary's groups for display.
 */
final class DisplayUtils {
    private DisplayUtils() {
    }

    /** The same entries, largest value first. */
    static Map<String, Long> sortByValue(Map<String, Long> groups) {
        List<Map.Entry<String, Long>> entries = new ArrayList<>(groups.entrySet());
        // Right before left sorts descending; ties keep the input's order, as the sort is stable.
        Collections.sort(entries, (left, right) -> right.getValue().compareTo(left.getValue()));
        // A LinkedHashMap keeps that order: {a=3, b=7} comes out b=7, a=3.
        Map<String, Long> sorted = new LinkedHashMap<>();
        for (Map.Entry<String, Long> entry : entries) {
            sorted.put(entry.getKey(), entry.getValue());
        }
        return sorted;
    }
}
