/*
 * Plain mutable holder of a key, a value and an int type, all three set together by the
 * constructor.
 */
package com.meituan.android.savior.base.model;

import com.meituan.robust.ChangeQuickRedirect;

public class StringPair {
    public static ChangeQuickRedirect patchRedirect;
    public String key;
    public String value;
    public int type;

    public StringPair(String key, String value, int type) {
        this.key = key;
        this.value = value;
        this.type = type;
    }
}
