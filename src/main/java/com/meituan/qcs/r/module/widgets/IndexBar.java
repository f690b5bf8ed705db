package com.meituan.qcs.r.module.widgets;

import android.graphics.Paint;
import android.graphics.RectF;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * State of an {@link IndexRecyclerView}'s fast-scroll bar: the entries its adapter lists, the one
 * highlighted, where the bar lies and how it is painted. The view draws it and feeds it touches.
 */
public class IndexBar {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final IndexRecyclerView recyclerView;
    public final IndexBarStyle style;
    public final Paint barPaint = new Paint();
    public final Paint textPaint = new Paint();
    public IndexAdapter indexAdapter;
    public List<IndexItem> indexItems;
    public int currentIndex;
    public boolean isTouching;
    public ScrollToPositionListener scrollToPositionListener;
    /** Set by the view on each size change; null before the first. */
    public RectF barRect;

    public IndexBar(IndexRecyclerView recyclerView, IndexBarStyle style) {
        this.recyclerView = recyclerView;
        this.style = style;
    }

    /** Whether (x, y) falls on the bar. */
    public boolean isInIndexBar(float x, float y) {
        return barRect != null && barRect.contains(x, y);
    }

    /** The entry under y, clamped to the list; each entry has an equal slice of the bar. */
    public int getIndexByY(float y) {
        if (barRect == null || indexItems == null || indexItems.isEmpty()) {
            return 0;
        }
        float itemHeight = (barRect.height() - style.marginBottom - style.marginTop) / indexItems.size();
        int index = (int) ((y - barRect.top - style.marginTop) / itemHeight);
        return Math.max(0, Math.min(indexItems.size() - 1, index));
    }

    /** How the bar looks; sizes in pixels, alpha from 0 to 1. */
    public static class IndexBarStyle {
        public float width;
        public float marginTop;
        public float marginRight;
        public float marginBottom;
        public float round;
        public int backgroundColor;
        public float alpha;
        public float textSize;
        public int textColor;
        public int selectedTextColor;
    }

    /** One bar entry: its text and the list position it jumps to. */
    public static class IndexItem {
        public String text;
        public int position;

        public IndexItem(String text, int position) {
            this.text = text;
            this.position = position;
        }
    }

    /** What a list adapter tells the bar: its entries, and the entry a row belongs to. */
    public interface IndexAdapter {
        List<IndexItem> getIndexItems();

        int getIndexOfPosition(int position);
    }

    /** Told of the list position that a touch on the bar scrolls to. */
    public interface ScrollToPositionListener {
        void onScrollToPosition(int position);
    }
}
