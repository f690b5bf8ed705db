/*
 * Two static filters each scan a string once, copying the chars they keep into a StringBuilder.
 * When nothing is dropped, they return the original instance instead of a new string. Before
 * filtering, each method offers the call to PatchProxy through quickRedirect, which can supply the
 * result in its place.
 */
package com.meituan.mmp.lib.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StringFilter {
    public static ChangeQuickRedirect quickRedirect;

    /*
     * Keeps only printable ASCII characters other than the space (0x21..0x7E).
     */
    public static String removeSpacesAndControlChars(String str) {
        // If PatchProxy reports support for this method, its dispatched result is returned and the
        // filtering below does not run.
        if (PatchProxy.isSupport(new Object[]{str}, null, quickRedirect, true, "3bd2726950aeea197d7408b68951b8ed", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, null, quickRedirect, true, "3bd2726950aeea197d7408b68951b8ed");
        }
        // Records whether any char was dropped, so that an unchanged input can be returned without
        // calling sb.toString().
        boolean zNeedToRemoveSomeChars = false;
        // A null str throws NullPointerException here. An empty str skips the loop and comes back
        // as the same instance.
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0, len = str.length(); i < len; ++i) {
            char current = str.charAt(i);
            // Example: for "a b\n", the space (0x20) and the newline (0x0A) both fail the range
            // test, so the result is "ab".
            if (current <= 0x20 || current >= 0x7F) {
                zNeedToRemoveSomeChars = true;
            } else {
                sb.append(current);
            }
        }
        return zNeedToRemoveSomeChars ? sb.toString() : str;
    }

    /*
     * Keeps only printable ASCII characters (0x20..0x7E) and tabs; everything else,
     * including control chars and characters from 0x7F up, is removed.
     */
    public static String stripControlChars(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, quickRedirect, true, "6959b11662a5cc4020f5998e4b3b9039", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, null, quickRedirect, true, "6959b11662a5cc4020f5998e4b3b9039");
        }
        boolean zNeedToRemoveSomeChars = false;
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0, len = str.length(); i < len; ++i) {
            char current = str.charAt(i);
            // Unlike the method above, the space passes here, and '\t' (0x09) is the only control
            // char let through. Example: "a\tb\r" becomes "a\tb".
            if ((current > 0x1F && current < 0x7F) || '\t' == current) {
                sb.append(current);
            } else {
                zNeedToRemoveSomeChars = true;
            }
        }
        return zNeedToRemoveSomeChars ? sb.toString() : str;
    }
}
