/*
 * Draws a tappable side index strip over a RecyclerView and scrolls the list to the section picked
 * on it. The host passes its size to updateBounds, calls draw from its own drawing and forwards
 * touch events to handleTouch; bounds stays null until updateBounds runs. Items come from the
 * IndexProvider when it is set or on reset. A touch maps its y to an item slot and scrolls to that
 * item's adapter position. The slot is kept in selectedIndex, which draw uses to colour that
 * title, and is reported through Listener.
 */
package com.meituan.qcs.r.module.widgets.indexrecyclerview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import java.util.List;

public class SideIndexBar {
    /**
     * 索引数据
     */
    private List<IndexItem> items;

    private IndexProvider provider;

    private Listener listener;

    /**
     * 右侧索引条容器
     */
    private RectF bounds;

    private RecyclerView recyclerView = null;
    private Style style;
    /**
     * Set by an ACTION_DOWN inside the bar; only while it is set do ACTION_MOVE events change the
     * selection and scroll.
     */
    private boolean touching = false;
    private Paint barPaint = new Paint();
    private Paint textPaint = new Paint();
    /**
     * Index into items of the highlighted title; -1 matches no item, so nothing is highlighted.
     */
    private int selectedIndex = -1;

    public SideIndexBar(RecyclerView recyclerView, Style style) {
        this.recyclerView = recyclerView;
        this.style = style;
    }

    /**
     * 索引数据代理,可以由用户自己决定如何产生索引数据
     */
    public void setProvider(IndexProvider provider) {
        this.provider = provider;
        if (this.provider != null) {
            // Items are read once here and again in reset, so later changes in the provider are
            // not seen until reset is called.
            items = this.provider.getItems();
        }
    }

    /**
     * 通知选择索引改变
     */
    public void setListener(Listener l) {
        listener = l;
    }

    static class Style {
        /**
         * index bar宽度
         */
        public float width;
        /**
         * index bar 背景色
         */
        public int backgroundColor;
        /**
         * index bar背景透明度
         */
        public float backgroundAlpha;
        /**
         * 文字大小
         */
        public int textSize;
        /**
         * 文字正常颜色
         */
        public int normalColor;
        /**
         * 文字选中颜色
         */
        public int selectedColor;
        /**
         * index bar圆角半径
         */
        public float cornerRadius;
        /**
         * index bar右边距
         */
        public float leftMargin;
        /**
         * index bar上边距
         */
        public float topMargin;
        /**
         * index bar下边距
         */
        public float bottomMargin;

    }

    /**
     * 如有容器大小发生改变，执行此方法更新范围
     */
    public void updateBounds(int width, int height, int paddingLeft, int paddingRight) {
        // The bar is style.width wide and sits style.leftMargin in from the right edge, e.g. width
        // 1080, leftMargin 20, style.width 40 gives left 1020 and right 1060.
        bounds = new RectF(width - style.leftMargin - style.width, style.topMargin, width - style.leftMargin, height - style.bottomMargin);
    }

    /**
     * 触点是否在bar范围内
     */
    public boolean isTouchInBar(float x, float y) {
        return bounds.contains(x, y);
    }

    public static class IndexItem {
        public String title;
        public int position;

        public IndexItem(String title, int position) {
            this.title = title;
            this.position = position;
        }
    }

    public void reset() {
        if (provider != null) {
            items = provider.getItems();
            // After a reload the first title is highlighted.
            selectedIndex = 0;
        }
    }

    public void setSelectedPosition(int position) {
        // Requires a provider; stores one less than what the provider returns for the given
        // position.
        this.selectedIndex = provider.getPosition(position) - 1;
    }

    /**
     * 索引数据代理
     */
    public interface IndexProvider {
        /**
         * 索引列表由应用自主实现，因为不同的应用有不同的归类方式
         */
        List<IndexItem> getItems();

        /**
         * 由应用来实现数字索引和数据位置（position）之间的转换
         */
        int getPosition(int index);
    }


    public void draw(Canvas canvas) {
        // Nothing is drawn, not even the background, when there are no items or no style.
        if (items == null || items.size() <= 0 || style == null) {
            return;
        }
        barPaint.setColor(style.backgroundColor);
        // backgroundAlpha is a 0 to 1 fraction scaled to the 0 to 255 range of Paint, e.g. 0.5
        // becomes 127.
        barPaint.setAlpha((int) (style.backgroundAlpha * 255));
        barPaint.setAntiAlias(true);
        canvas.drawRoundRect(bounds, style.cornerRadius, style.cornerRadius, barPaint);
        if (items != null && items.size() > 0) {
            textPaint.setColor(Color.WHITE);
            textPaint.setAlpha(255);
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(style.textSize);
            // Every title gets an equal slot, e.g. bounds height 600, margins 10 and 10, four
            // items gives (600 - 20) / 4 = 145.
            float height = (bounds.height() - style.bottomMargin - style.topMargin) / items.size();
            // Half the spare space in the slot above the text height, so the title is centred
            // vertically.
            float offset = (height - (textPaint.descent() - textPaint.ascent())) / 2;
            for (int i = 0; i < items.size(); i++) {
                float x = bounds.left + (style.width - textPaint.measureText(items.get(i).title)) / 2;
                // ascent is negative, so subtracting it moves the baseline down from the top of
                // the text box.
                float y = bounds.top + style.topMargin + i * height + offset - textPaint.ascent();
                // The colour is set for every item because one Paint is shared across the loop.
                if (i == selectedIndex) {
                    textPaint.setColor(style.selectedColor);
                } else {
                    textPaint.setColor(style.normalColor);
                }
                canvas.drawText(items.get(i).title, x, y, textPaint);
            }
        }
    }

    public boolean handleTouch(MotionEvent event) {
        switch (event.getAction()) {
            // Release is reported on every ACTION_UP, even when the gesture did not start in the
            // bar, and the event is never consumed.
            case MotionEvent.ACTION_UP:
                if (touching) {
                    touching = false;
                }
                if (listener != null) {
                    listener.onIndexReleased();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // The gesture is claimed only when it starts inside the bar and there are items;
                // otherwise it falls through and returns false.
                if (items != null && items.size() > 0 && isTouchInBar(event.getX(), event.getY())) {
                    touching = true;
                    selectedIndex = indexForY(event.getY());
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // LinearLayoutManager can place the target at the very top with offset 0;
                    // other managers only bring it into view.
                    if (layoutManager instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(items.get(selectedIndex).position, 0);
                    } else {
                        recyclerView.scrollToPosition(items.get(selectedIndex).position);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves outside the bar are not consumed and keep the last selection;
                // onIndexChanged fires only here, not on ACTION_DOWN.
                if (touching && isTouchInBar(event.getX(), event.getY())) {
                    selectedIndex = indexForY(event.getY());
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(items.get(selectedIndex).position, 0);
                    } else {
                        recyclerView.scrollToPosition(items.get(selectedIndex).position);
                    }
                    if (listener != null) {
                        listener.onIndexChanged(selectedIndex);
                    }
                    return true;
                }
                break;
        }
        return false;
    }


    /**
     * 选择索引改变时需要通过此接口通知用户
     */
    public interface Listener {
        void onIndexChanged(int index);

        void onIndexReleased();
    }

    /**
     * Clamps y above the slots to the first item and y below them to the last. Otherwise it
     * divides by the slot height, e.g. top 0, margins 10 and 10, height 600, four items gives slot
     * 145, so y 300 maps to 290 / 145 = 2.
     */
    private int indexForY(float y) {
        if (items == null || items.size() == 0) {
            return 0;
        }
        if (y < bounds.top + style.topMargin) {
            return 0;
        } else if (y >= (bounds.top + bounds.height() - style.bottomMargin)) {
            return items.size() - 1;
        } else {
            return (int) ((y - bounds.top - style.topMargin) / ((bounds.height() - style.topMargin - style.bottomMargin) / items.size()));
        }
    }

}
