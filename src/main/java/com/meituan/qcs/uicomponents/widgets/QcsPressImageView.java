/*
 * An image view that sets its alpha to 0.6 while pressed if its press effect is on, and to 1
 * otherwise, recomputed on each drawable state change.
 */
package com.meituan.qcs.uicomponents.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image that dims while it is pressed, when its press effect is on (off until enabled).
 */
public class QcsPressImageView extends ImageView {

    private static final float PRESSED_ALPHA = 0.6f;

    private boolean enablePressEffect;

    public QcsPressImageView(Context context) {
        this(context, null);
    }

    public QcsPressImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnablePressEffect(boolean enablePressEffect) {
        this.enablePressEffect = enablePressEffect;
        // Recomputes the alpha now, so toggling the flag mid-press takes effect immediately.
        refreshDrawableState();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Turning the effect off always restores full alpha.
        setAlpha(enablePressEffect && isPressed() ? PRESSED_ALPHA : 1f);
    }
}
