/*
 * Finishes setting up a SwitchModeView once its children have been measured. The assign label's
 * measured width becomes both the stored offset and the selected block's width. The block and root
 * are then made visible, the height is fixed to the width ratio, and the requested mode is applied
 * without animation. The offset must be stored before showGrabMode, because that method places the
 * block at that X.
 */
package com.meituan.taxi.android.ui.worksetting.widget;

import android.view.View;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SwitchModeInitRunnable implements Runnable {
    public static ChangeQuickRedirect quickRedirect;
    public final SwitchModeView view;
    public final boolean assignMode;

    public SwitchModeInitRunnable(SwitchModeView switchModeView, boolean assignMode) {
        this.view = switchModeView;
        this.assignMode = assignMode;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, SwitchModeInitRunnable.quickRedirect, false,
                "0e8a9d3a6c129d954794f6742ad04b26", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, SwitchModeInitRunnable.quickRedirect, false,
                    "0e8a9d3a6c129d954794f6742ad04b26", new Class[0], void.class);
            return;
        }
        // This reads measured widths, so it only gives a real size after a measure pass; run
        // earlier, the width is 0 and the block collapses. For example, an assign label 200 px
        // wide gives a 200 px block, which showGrabMode then places at X 200.
        SwitchModeView.setSelectedOffset(view, SwitchModeView.readSlideDistance(view));
        SwitchModeView.applySelectedWidth(view, SwitchModeView.getSelectedOffset(view));
        if (PatchProxy.isSupport(new Object[0], this, SwitchModeInitRunnable.quickRedirect, false,
                "31fb0cfd82c902672021b547969b67b3", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, SwitchModeInitRunnable.quickRedirect, false,
                    "31fb0cfd82c902672021b547969b67b3", new Class[0], void.class);
        } else {
            // The block and root are shown only after the block has its width.
            SwitchModeView.getSelectedView(view).setVisibility(View.VISIBLE);
            SwitchModeView.getRootView(view).setVisibility(View.VISIBLE);
        }
        SwitchModeView.adjustHeightToRatio(view);
        if (assignMode) {
            SwitchModeView.showAssignMode(view);
        } else {
            SwitchModeView.showGrabMode(view);
        }
    }
}
