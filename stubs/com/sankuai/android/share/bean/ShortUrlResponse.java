package com.sankuai.android.share.bean;

import java.util.List;

/** Stand-in for the share SDK's short-link answer: its code, message and the url pairs. */
public class ShortUrlResponse {
    public int code;
    public String message;
    public List<UrlEntry> data;

    public static class UrlEntry {
        public String originUrl;
        public String shortUrl;
    }
}
