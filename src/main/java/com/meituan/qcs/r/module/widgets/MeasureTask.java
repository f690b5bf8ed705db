/*
 * A Runnable that calls measure on the HorizontalFlowLayout it holds, passing its stored width and
 * height values.
 */
package com.meituan.qcs.r.module.widgets;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MeasureTask implements Runnable {
    public static ChangeQuickRedirect patchRedirect;
    public int height;
    public HorizontalFlowLayout layout;
    public int width;

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "30d29b7a0f2c2fec55ca3e789ace67c9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "30d29b7a0f2c2fec55ca3e789ace67c9", new Class[0], Void.TYPE);
            return;
        }
        // layout must be set before run; the two int fields go straight to measure, so they are
        // read as MeasureSpec values, not plain pixel sizes.
        this.layout.measure(this.width, this.height);
    }
}
