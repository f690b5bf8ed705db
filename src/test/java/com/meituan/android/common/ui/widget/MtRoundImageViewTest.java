/*
 * Renders an MtRoundImageView built from a plain context into a 100 by 100 bitmap. It checks that
 * the red picture fills the middle while the rounded corner leaves the top-left pixel transparent.
 */
package com.meituan.android.common.ui.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes Robolectric draw real pixels, so getPixel returns what the view
 * painted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MtRoundImageViewTest {

    @Test
    public void aViewMadeFromAContextDrawsItsPictureWithRoundedCorners() {
        MtRoundImageView view = new MtRoundImageView(RuntimeEnvironment.getApplication());
        view.setImageDrawable(new ColorDrawable(Color.RED));
        view.setBorderRadius(10);
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        Bitmap out = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);

        view.draw(new Canvas(out));

        assertEquals(Color.RED, out.getPixel(50, 50));
        // With a radius of 10, the corner pixel lies outside the rounded shape.
        assertEquals(Color.TRANSPARENT, out.getPixel(0, 0));
    }
}
