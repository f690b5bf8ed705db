package com.meituan.mtwebkit;

/** Stand-in for the MTWebKit web view (the maker's own web engine): no engine runs; its process-wide data directory suffix is kept. */
public class MTWebView {

    private static String dataDirectorySuffix;

    public static void setDataDirectorySuffix(String suffix) {
        dataDirectorySuffix = suffix;
    }

    public static String getDataDirectorySuffix() {
        return dataDirectorySuffix;
    }
}
