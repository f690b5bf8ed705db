/*
 * Provides a static log method that accepts a message and does nothing with it.
 */
package com.meituan.uploadfile.utils;

import com.meituan.robust.ChangeQuickRedirect;

public class DebugLog {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DebugLog() {
    }

    public static void log(String message) {
    }
}
