/*
 * Measures like a plain View, then replaces the height with nine-sixteenths of the measured width,
 * so the height the parent offered is ignored.
 */
package com.meituan.qcs.r.module.meishi.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CameraView extends View {

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Keeps a 16:9 aspect ratio based on the measured width
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        // Integer division truncates, e.g. width 1080 gives 9720 / 16 = 607.
        int h = w * 9 / 16;
        setMeasuredDimension(w, h);
    }
}
