/*
 * Holds shared static sizes and offsets; SnackbarToast reads the non-final ones each time it
 * styles a toast, so reassignments affect later toasts only.
 */
package com.meituan.qcs.uicomponents.widgets.toast;

import com.meituan.robust.ChangeQuickRedirect;

public class ToastConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static int TEXT_SIZE = 16;
    public static int ICON_SIZE = 18;
    public static int BOTTOM_OFFSET = 260;
    public static int TOP_OFFSET = 200;
    public static final float MIN_HEIGHT = 48.0f;
}
