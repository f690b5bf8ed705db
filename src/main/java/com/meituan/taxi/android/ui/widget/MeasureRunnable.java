/*
 * Runnable that measures its target view with the stored width and height specs; all three public
 * fields must be set before run is called, and target must not be null.
 */
package com.meituan.taxi.android.ui.widget;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MeasureRunnable implements Runnable {
    public static ChangeQuickRedirect patchRedirect;
    public int heightSpec;
    public HorizontalFlowLayout target;
    public int widthSpec;

    @Override // java.lang.Runnable
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "00cd8255df9513f829ec813f51e11e92", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "00cd8255df9513f829ec813f51e11e92", new Class[0], Void.TYPE);
        } else {
            // This triggers the target's onMeasure, which rebuilds its rows for these specs.
            this.target.measure(this.widthSpec, this.heightSpec);
        }
    }
}
