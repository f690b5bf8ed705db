/*
 * Plain mutable holder for a name and its value, both public strings set by the constructor and
 * changeable later.
 */
package com.meituan.android.mss.object;

import com.meituan.robust.ChangeQuickRedirect;

public class ObjectNamePair {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String name;
    public String value;

    public ObjectNamePair(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
