/*
 * Draws a filled divider of one colour and height under every list row except the last. It
 * reserves matching space below each of those rows, so the line does not overlap the next row.
 */
package com.meituan.android.yoda.widget.tool;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A divider line of one colour and height below each row of a list but the last. */
public class YodaRecycleViewItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final float height;

    public YodaRecycleViewItemDecoration(int color, float height) {
        paint.setColor(color);
        this.height = height;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A row is last when its adapter position equals the item count minus one. A height of
        // 2.5px reserves ceil(2.5) = 3px.
        boolean last = parent.getChildAdapterPosition(view) == state.getItemCount() - 1;
        outRect.set(0, 0, 0, last ? 0 : (int) Math.ceil(height));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) {
                continue;
            }
            // Drawn from the child's bottom edge, inside the space reserved by getItemOffsets,
            // across the parent's width minus its horizontal padding.
            float top = child.getBottom();
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + height, paint);
        }
    }
}
