/*
 * Checks that StrokeTextView's outline, a second TextView held in its borderText field, follows a
 * text change on a view of fixed size. The view is measured, laid out and drawn once with the old
 * text. It is then given new text and drawn again without a new layout pass, and the outline's
 * text is read back by reflection.
 */
package com.meituan.sankuai.navisdk_ui.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StrokeTextViewTest {

    @Test
    public void theOutlineDrawsTheNewTextWhenAFixedSizeViewChangesItsText() {
        StrokeTextView view = new StrokeTextView(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new ViewGroup.LayoutParams(200, 60));
        view.setText("12 km");
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 60);
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 60, Bitmap.Config.ARGB_8888));
        // The first draw happens with the old text, so the outline has been set once before the
        // change.
        view.draw(canvas);

        view.setText("34 km");
        // Width and height are fixed, so the view is only redrawn, not measured again.
        assertFalse(view.isLayoutRequested());
        view.draw(canvas);

        // The field name must match the one declared in StrokeTextView, or getField fails.
        TextView outline = ReflectionHelpers.getField(view, "borderText");
        assertEquals("34 km", outline.getText().toString());
    }
}
