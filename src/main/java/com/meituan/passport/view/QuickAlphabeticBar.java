/*
 * Splits the view's height into equal cells, one per string in alphas. onDraw centres each string
 * in its cell, and onTouchEvent maps the touch's y to the same cell, so the reported index matches
 * the letter drawn there. touched keeps the last reported index, so a drag reports only when it
 * enters a new cell. The paint keeps its default colour and size until setTextColor is called.
 */
package com.meituan.passport.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical bar of letters beside a list: touching or dragging over a letter tells the listener
 * that letter's index.
 */
public class QuickAlphabeticBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] alphas = new String[0];
    private OnTouchingLetterChangedListener listener;
    /**
     * -1 means no letter is touched, and no valid index equals it, so the first move of each touch
     * reports. UP and CANCEL reset it to -1.
     */
    private int touched = -1;

    public QuickAlphabeticBar(Context context) {
        this(context, null);
    }

    public QuickAlphabeticBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** The letters' colour and their size in sp. */
    public void setTextColor(int color, int textSizeSp) {
        paint.setColor(color);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                getResources().getDisplayMetrics()));
        invalidate();
    }

    public void setAlphas(String[] alphas) {
        // Null becomes an empty array, so onDraw and onTouchEvent can read length without a check.
        this.alphas = alphas != null ? alphas : new String[0];
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (alphas.length == 0) {
            return;
        }
        // Example: a height of 260 with 26 letters gives 10 px cells.
        float cell = (float) getHeight() / alphas.length;
        for (int i = 0; i < alphas.length; i++) {
            // ascent is negative, so subtracting half of ascent plus descent puts the glyph's
            // middle at the cell centre. Example: with 10 px cells, letter 2 is centred at y 25.
            canvas.drawText(alphas[i], getWidth() / 2f, cell * i + cell / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when there are no letters or no height lets the touch go to other views
        // and avoids a zero-size cell.
        if (alphas.length == 0 || getHeight() == 0) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touched = -1;
            return true;
        }
        // Example: y 95 of 260 with 26 letters gives 9.5, truncated to 9. A drag above the top or
        // below the bottom gives an index outside the array, which the clamp below pulls to the
        // first or last letter.
        int index = (int) (event.getY() / getHeight() * alphas.length);
        index = Math.max(0, Math.min(alphas.length - 1, index));
        if (index != touched) {
            touched = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(index);
            }
        }
        return true;
    }
}
