/*
 * Mutable pair that holds one string key and its string value, both public.
 */
package com.meituan.mmp.dev.automator.bean;

public class NameValuePair {
    public String key;
    public String value;

    public NameValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
