/*
 * Deprecated holder of three instance methods that accept a string and do nothing with it.
 */
package com.meituan.android.base.util;

import com.meituan.robust.ChangeQuickRedirect;

@Deprecated
public class LegacyStubs {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void notifyFirst(String value) {
    }

    public void notifySecond(String value) {
    }

    public void notifyThird(String value) {
    }
}
