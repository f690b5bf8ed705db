package com.meituan.qcs.uicomponents.widgets.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The area of a popup that holds the content view the caller inflated.
 */
public class QcsInflateAreaLayout extends FrameLayout {

    public QcsInflateAreaLayout(Context context) {
        this(context, null);
    }

    public QcsInflateAreaLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
