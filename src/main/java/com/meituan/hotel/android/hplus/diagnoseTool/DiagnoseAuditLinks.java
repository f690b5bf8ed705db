/*
 * Holds a single constant: the app-scheme URI string for the audits page.
 */
package com.meituan.hotel.android.hplus.diagnoseTool;

import com.meituan.robust.ChangeQuickRedirect;

public final class DiagnoseAuditLinks {

    public static ChangeQuickRedirect patchRedirect;

    public static final String AUDITS_URL = "demoapp://www.demoapp.example/audits";
}
