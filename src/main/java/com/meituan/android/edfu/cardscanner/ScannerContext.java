/*
 * Holds a single Context in a public static field that any code can read or reassign.
 */
package com.meituan.android.edfu.cardscanner;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;

public class ScannerContext {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static Context appContext;
}
