/*
 * Times repeated sections by name. start and end append System.nanoTime readings to per-name lists
 * in two static maps. log pairs these readings by position and reports count, total and average in
 * milliseconds, and clear empties both maps. Calls must be balanced, with each start followed by
 * its own end under the same name, because log matches the i-th start with the i-th end.
 */
package com.meituan.sankuai.navisdk.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PerfLogUtils {

    private static final Map<String, List<Long>> startMap = new HashMap<>();
    private static final Map<String, List<Long>> endMap = new HashMap<>();

    public static void start(String name) {
        long start = System.nanoTime();
        List<Long> startList = startMap.get(name);
        if (startList == null) {
            startList = new ArrayList<>();
            startMap.put(name, startList);
        }
        startList.add(start);
    }

    public static void end(String name) {
        long end = System.nanoTime();
        List<Long> endList = endMap.get(name);
        if (endList == null) {
            endList = new ArrayList<>();
            endMap.put(name, endList);
        }
        endList.add(end);
    }

    public static void log() {
        Iterator<Map.Entry<String, List<Long>>> it = startMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, List<Long>> entry = it.next();
            String key = entry.getKey();
            List<Long> startList = startMap.get(key);
            List<Long> endList = endMap.get(key);
            int count = startList.size();
            long sum = 0;
            for (int i = 0; i < startList.size(); i++) {
                long start = startList.get(i);
                long end = endList.get(i);
                sum += end - start;
            }
            // Nanoseconds are summed first and divided by 1,000,000 once, using integer division.
            // For example, runs of 1.5 ms and 2.7 ms sum to 4200000 ns, which is reported as 4 ms
            // with an average of 2.0.
            sum = sum / 1000000;
            NaviLog.e("perftag", "perftag:perf:name:" + key + ":count:" + count + ", sum:" + sum + ", average:" + (sum / (float)count));
        }
    }

    public static void clear() {
        startMap.clear();
        endMap.clear();
    }


}
