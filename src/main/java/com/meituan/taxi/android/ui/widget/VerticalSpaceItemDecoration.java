/*
 * Adds the same gap below every item of a RecyclerView by setting only the bottom of each item's
 * offset rect. The constructor keeps the gap, and getItemOffsets hands it back for each item the
 * RecyclerView lays out.
 */
package com.meituan.taxi.android.ui.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Gap in pixels, the unit RecyclerView uses for item offsets. The last item gets it too, so
     * the list also ends with this gap.
     */
    private int bottomSpace;

    public VerticalSpaceItemDecoration(int bottomSpace) {
        if (PatchProxy.isSupport(new Object[]{new Integer(bottomSpace)}, this, changeQuickRedirect, false, "cfd069be7ca49a8818c3f5e906065636", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(bottomSpace)}, this, changeQuickRedirect, false, "cfd069be7ca49a8818c3f5e906065636", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            this.bottomSpace = bottomSpace;
        }
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        rect.bottom = this.bottomSpace;
    }
}
