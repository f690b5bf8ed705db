/*
 * Scan-state codes: TYPE_NONE 0, front 1, back 2; they are offset by one from
 * CardScannerConstants.SIDE_FRONT and SIDE_BACK.
 */
package com.meituan.android.edfu.cardscanner.constants;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 扫描状态
 */
public class ScanState {
    public static ChangeQuickRedirect patchRedirect;
    public static final int TYPE_NONE = 0;
    public static final int TYPE_FRONT = 1;
    public static final int TYPE_BACK = 2;


}
