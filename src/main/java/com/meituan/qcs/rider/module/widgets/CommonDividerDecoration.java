/*
 * Draws a horizontal divider below chosen rows of a vertical RecyclerView list.
 * DividerCallback.isShowDivider decides, per adapter position, whether a row gets a divider.
 * getItemOffsets reserves dividerHeight pixels under each such row, and onDraw paints the divider
 * drawable into that gap, optionally over a secondaryDivider that spans the full padded width.
 * Both passes call checkLayoutManager, which throws unless the list uses a vertical
 * LinearLayoutManager. A dividerHeight of 0 is replaced by the drawable's intrinsic height the
 * first time an offset is measured, and later draws reuse that stored value.
 */
package com.meituan.qcs.rider.module.widgets;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 通用分割线，外部的{@link RecyclerView}的{@link LinearLayoutManager}必须是纵向的，不然会crash
 */
public class CommonDividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Main drawable, painted from the left padding plus leftOffset to the right padding edge; its
     * intrinsic height supplies dividerHeight when that is 0.
     */
    private Drawable divider;
    /**
     * Vertical gap in pixels reserved below each divided row; 0 means take the drawable's
     * intrinsic height on first use in getItemOffsets.
     */
    private int dividerHeight;
    /**
     * Decides per adapter position whether a divider follows that row; while null, no offsets are
     * added and nothing is drawn.
     */
    private DividerCallback callback;
    /**
     * Extra left indent applied only to the main divider, not to the secondary one.
     */
    private int leftOffset;
    /**
     * Optional backing drawable, painted first across the padded width and then covered by the
     * main divider.
     */
    private Drawable secondaryDivider;

    /**
     * Passed to every PatchProxy.isSupport call in this class; when that call returns true, the
     * arguments go to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public CommonDividerDecoration() {
    }

    public void setCallback(DividerCallback callback) {
        this.callback = callback;
    }

    /**
     * Pass 0 as dividerHeight to fall back to the drawable's intrinsic height.
     */
    public CommonDividerDecoration(DividerCallback callback, Drawable divider, int dividerHeight) {
        if (PatchProxy.isSupport(new Object[]{callback, divider, new Integer(dividerHeight)}, this, changeQuickRedirect, false, "efb5ef4dc521da248ca3c365b0bd2ed6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback, divider, new Integer(dividerHeight)}, this, changeQuickRedirect, false, "efb5ef4dc521da248ca3c365b0bd2ed6");
        } else {
            this.callback = callback;
            this.divider = divider;
            this.dividerHeight = dividerHeight;
        }
    }

    /**
     * Same as the three-argument constructor plus a secondary drawable; null leaves the secondary
     * layer undrawn.
     */
    public CommonDividerDecoration(DividerCallback callback, Drawable divider, int dividerHeight, @Nullable Drawable secondaryDivider) {
        if (PatchProxy.isSupport(new Object[]{callback, divider, new Integer(dividerHeight), secondaryDivider}, this, changeQuickRedirect, false, "a8e3c121cc8cd8b1507cb954ce20b982", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback, divider, new Integer(dividerHeight), secondaryDivider}, this, changeQuickRedirect, false, "a8e3c121cc8cd8b1507cb954ce20b982");
        } else {
            this.callback = callback;
            this.divider = divider;
            this.dividerHeight = dividerHeight;
            this.secondaryDivider = secondaryDivider;
        }
    }

    public void setDivider(Drawable divider) {
        this.divider = divider;
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    /**
     * Only the bottom edge is offset, so each divided row gets a gap below it and none on other
     * sides; rows the callback rejects keep whatever the superclass set.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (PatchProxy.isSupport(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, "e9c6ecee2bfb0e6e26cdd6534f3c5f3b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, "e9c6ecee2bfb0e6e26cdd6534f3c5f3b");
            return;
        }
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // A child with no valid adapter position gets no offset and skips the layout-manager
        // check.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        checkLayoutManager(parent);
        if (callback != null && callback.isShowDivider(position)) {
            // Resolves the height once and stores it in the field, so onDraw, which reads
            // dividerHeight directly, uses the same value; e.g. a 2px drawable with height 0 gives
            // 2 for every later row.
            if (dividerHeight == 0) {
                dividerHeight = divider.getIntrinsicHeight();
            }
            outRect.set(0, 0, 0, dividerHeight);
        }
    }

    /**
     * Pixels to indent the main divider from the list's left padding; takes effect on the next
     * onDraw.
     */
    public void setLeftOffset(int offset) {
        leftOffset = offset;
    }

    /**
     * Adds nothing beyond the superclass; dividers are painted under the rows in onDraw.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (PatchProxy.isSupport(new Object[]{c, parent, state}, this, changeQuickRedirect, false, "f79fb2df8f866d50358326ba3a449648", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{c, parent, state}, this, changeQuickRedirect, false, "f79fb2df8f866d50358326ba3a449648");
            return;
        }
        super.onDrawOver(c, parent, state);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (PatchProxy.isSupport(new Object[]{canvas, parent, state}, this, changeQuickRedirect, false, "a0f9826c71327f275d388d238a8a3128", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas, parent, state}, this, changeQuickRedirect, false, "a0f9826c71327f275d388d238a8a3128");
            return;
        }
        super.onDraw(canvas, parent, state);
        checkLayoutManager(parent);

        // E.g. width 1080, padding 16 on each side and leftOffset 40 give left 56 and right 1064.
        int left = parent.getPaddingLeft() + leftOffset;
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        // Walks only the children currently laid out, so off-screen rows are not visited.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (callback != null && callback.isShowDivider(position)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The divider fills the gap reserved by getItemOffsets: it starts at the child's
                // bottom plus its bottom margin and extends dividerHeight down.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + dividerHeight;
                // The secondary drawable starts at the plain left padding and is drawn first, so
                // the main divider paints over it and the leftOffset strip shows only the
                // secondary drawable.
                if (secondaryDivider != null) {
                    secondaryDivider.setBounds(parent.getPaddingLeft(), top, right, bottom);
                    secondaryDivider.draw(canvas);
                }
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
        }
    }

    /**
     * Throws IllegalStateException for a null layout manager, any manager that is not a
     * LinearLayoutManager, or a horizontal one; a vertical GridLayoutManager passes because it
     * extends LinearLayoutManager.
     */
    private void checkLayoutManager(RecyclerView parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, "3c6ad328e1d864f288379b903bbf8433", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, "3c6ad328e1d864f288379b903bbf8433");
            return;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)
                || ((LinearLayoutManager) layoutManager).getOrientation() != LinearLayoutManager.VERTICAL) {
            throw new IllegalStateException("CommonDriverDecoration can only be used with a vertical LinearLayoutManager.");
        }
    }

    /**
     * Receives the adapter position of each row and returns whether a divider goes below it.
     */
    public interface DividerCallback {
        boolean isShowDivider(int position);
    }
}
