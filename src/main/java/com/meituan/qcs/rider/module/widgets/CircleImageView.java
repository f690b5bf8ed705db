package com.meituan.qcs.rider.module.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An image drawn as a circle (an avatar): a round-cornered image whose corner radius is half of
 * its shorter side.
 */
public class CircleImageView extends RoundImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setRoundCorners(Math.min(w, h) / 2f);
    }
}
