package com.meituan.android.edfu.mbar.util;

/**
 * Stand-in for the scan SDK's result: the decoded text.
 */
public class ScanResult {
    private final String text;

    public ScanResult(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
