package com.meituan.hotel.android.hplus.diagnoseTool;

/**
 * The diagnose tool's log: one item is a measured value under its key.
 */
public class DiagnoseLog {

    public static class LogItem {
        public final String key;
        public final double value;

        public LogItem(String key, double value) {
            this.key = key;
            this.value = value;
        }
    }
}
