package com.meituan.android.edfu.mbar.util;

/**
 * Stand-in for the scan SDK's barcode result (shrunk name): the decoded text, read with {@link #b()}.
 */
public class l {
    private final String text;

    public l(String text) {
        this.text = text;
    }

    public String b() {
        return text;
    }
}
