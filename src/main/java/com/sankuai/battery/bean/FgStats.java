package com.sankuai.battery.bean;

/**
 * The current drawn while one page is in the foreground: the sum of the samples taken on it.
 */
public class FgStats {
    private long total;

    public synchronized void add(long value) {
        total += value;
    }

    public synchronized long getTotal() {
        return total;
    }
}
