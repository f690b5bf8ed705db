/*
 * Builds an HTTP Range header value from optional start and end strings, giving an empty string
 * when UrlUtils.isEmpty holds for both.
 */
package com.meituan.android.mss.download;

import com.meituan.android.mss.utils.UrlUtils;

public class RangeHeader {
    private String start;
    private String end;

    public RangeHeader(String start, String end) {
        this.start = start;
        this.end = end;
    }

    public String toHeaderValue() {
        if (UrlUtils.isEmpty(start) && UrlUtils.isEmpty(end)) {
            return "";
        }
        // A null bound becomes blank, so start "0" with end null gives "bytes=0-".
        return "bytes=" + (start == null ? "" : start) + "-" + (end == null ? "" : end);
    }
}
