/*
 * Keeps several string values per key as one list per key. add and addAll append, putAll replaces
 * whole lists, and forEachEntry flattens everything into one visit per pair.
 */
package com.sankuai.statictunnel.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiValueMap {
    private Map<String, List<String>> values;

    public MultiValueMap() {
        values = new HashMap<>();
    }

    /**
     * Keys with a null list are skipped, and visit order follows the HashMap, so it is undefined.
     */
    public void forEachEntry(EntryVisitor visitor) {
        for (String key : values.keySet()) {
            List<String> vs = values.get(key);
            if (vs == null) {
                continue;
            }

            for (String v : vs) {
                visitor.visit(key, v);
            }
        }
    }

    public void add(String key, String value) {
        List<String> vs = values.get(key);
        if (vs == null) {
            vs = new ArrayList<>();
        }

        vs.add(value);
        values.put(key, vs);
    }

    public void addAll(String key, List<String> vs) {
        List<String> ovs = values.get(key);

        if (ovs == null) {
            // The caller's list is stored itself, not copied, so later add calls for this key
            // append to it.
            values.put(key, vs);
        } else {
            ovs.addAll(vs);
            values.put(key, ovs);
        }
    }

    public void putAll(Map<String, List<String>> map) {
        if (map == null || map.size() <= 0) {
            return;
        }
        // Lists of keys already present are replaced, not merged.
        values.putAll(map);
    }

    public List<String> get(String key) {
        return values.get(key);
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        forEachEntry(new EntryVisitor() {
            @Override
            public void visit(String key, String value) {
                // Key a with values [1, 2] gives "a:1 / a:2 / ", trailing separator included.
                builder.append(key).append(":").append(value).append(" / ");
            }
        });

        return builder.toString();
    }

    public interface EntryVisitor {
        void visit(String key, String value);
    }
}
