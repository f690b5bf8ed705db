package com.meituan.taxi.android.ui.widget;

import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * State of an IndexRecyclerView's fast-scroll bar: the entries its adapter lists, the one
 * highlighted, where the bar lies and how it is painted. The view draws it and feeds it touches.
 */
public class IndexBarHelper {
    public static ChangeQuickRedirect patchRedirect;
    public final RecyclerView recyclerView;
    public final IndexBarStyle style;
    public final Paint paint = new Paint();
    public final Paint textPaint = new Paint();
    public IndexAdapter adapter;
    public List<HeaderItem> indexes;
    public int selectedIndex;
    public boolean touching;
    /** Set by the view on each size change; null before the first. */
    public RectF bounds;

    public IndexBarHelper(RecyclerView recyclerView, IndexBarStyle style) {
        this.recyclerView = recyclerView;
        this.style = style;
    }

    /** Whether (x, y) falls on the bar. */
    public boolean hitTest(float x, float y) {
        return bounds != null && bounds.contains(x, y);
    }

    /** The entry under y, clamped to the list; each entry has an equal slice of the bar. */
    public int indexAt(float y) {
        if (bounds == null || indexes == null || indexes.isEmpty()) {
            return 0;
        }
        float height = (bounds.height() - style.marginBottom - style.marginTop) / indexes.size();
        int index = (int) ((y - bounds.top - style.marginTop) / height);
        return Math.max(0, Math.min(indexes.size() - 1, index));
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
        public int textSize;
        public int textColor;
        public int textSelectedColor;
    }

    /** One bar entry: its title and the list position it jumps to. */
    public static class HeaderItem {
        public String title;
        public int position;

        public HeaderItem(String title, int position) {
            this.title = title;
            this.position = position;
        }
    }

    /** What a list adapter tells the bar: its entries, and the entry a row belongs to. */
    public interface IndexAdapter {
        List<HeaderItem> getHeaders();

        int getGroupIndex(int rowIndex);
    }
}
