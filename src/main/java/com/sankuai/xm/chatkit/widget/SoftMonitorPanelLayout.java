package com.sankuai.xm.chatkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The holder of the send panel's extra panel (plugins, smileys). {@link #softInputShown} says whether the
 * soft keyboard took the panel's place; while it shows, the extra panel takes no room.
 */
public class SoftMonitorPanelLayout extends FrameLayout {

    public boolean softInputShown;

    public SoftMonitorPanelLayout(Context context) {
        super(context);
    }

    public SoftMonitorPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (softInputShown) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
