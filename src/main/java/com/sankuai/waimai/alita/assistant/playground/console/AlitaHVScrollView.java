/*
 * Lets its first child take its full natural size and scrolls over it as the finger drags, keeping
 * each scroll offset between 0 and how far the child extends past the frame.
 */
package com.sankuai.waimai.alita.assistant.playground.console;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame whose content can be larger than it in both directions, and is dragged to scroll
 * horizontally and vertically, within the content's bounds.
 */
public class AlitaHVScrollView extends FrameLayout {
    private float lastX;
    private float lastY;

    public AlitaHVScrollView(Context context) {
        super(context);
    }

    public AlitaHVScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        // UNSPECIFIED in both axes lets the child measure as large as its content rather than the
        // frame's size; the parent specs are ignored.
        child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        // FrameLayout measures its children through this method, so routing it here gives them the
        // unlimited size and ignores their margins.
        measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (lastX - event.getX());
                int dy = (int) (lastY - event.getY());
                // Only the whole pixels scrolled are subtracted, so the fraction dropped by the
                // int cast carries into the next move: lastX 100 and x 97.6 give dx 2 and leave
                // lastX at 98.
                lastX -= dx;
                lastY -= dy;
                scrollTo(clamp(getScrollX() + dx, contentWidth() - getWidth()),
                        clamp(getScrollY() + dy, contentHeight() - getHeight()));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private int contentWidth() {
        return getChildCount() == 0 ? 0 : getChildAt(0).getMeasuredWidth();
    }

    private int contentHeight() {
        return getChildCount() == 0 ? 0 : getChildAt(0).getMeasuredHeight();
    }

    /**
     * A negative max, when the child is smaller than the frame, becomes 0: a 300-pixel child in a
     * 500-pixel frame gives max -200 and so no scrolling.
     */
    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, Math.max(0, max)));
    }
}
