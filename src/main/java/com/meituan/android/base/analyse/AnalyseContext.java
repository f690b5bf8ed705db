/*
 * Wraps an Android Context passed at construction; the class exposes no accessor for it.
 */
package com.meituan.android.base.analyse;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;

public class AnalyseContext {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;

    public AnalyseContext(Context context) {
        this.context = context;
    }
}
