/*
 * Plain mutable holder pairing a name string with a value string, stored exactly as passed.
 */
package com.meituan.android.mss.object;

import com.meituan.robust.ChangeQuickRedirect;

public class ObjectKeyPair {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String name;
    public String value;

    public ObjectKeyPair(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
