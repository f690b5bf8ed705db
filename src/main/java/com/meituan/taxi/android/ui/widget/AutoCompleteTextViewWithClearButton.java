/*
 * Autocomplete text field whose suggestion threshold may go down to zero. setThreshold clamps
 * negative values to 0 and keeps its own copy, and getThreshold and enoughToFilter read that copy
 * instead of the superclass value. The clear-button drawable and the OnClearListener are only
 * stored by their setters.
 */
package com.meituan.taxi.android.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.support.v7.widget.AppCompatAutoCompleteTextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AutoCompleteTextViewWithClearButton extends AppCompatAutoCompleteTextView {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Drawable clearButtonImage;
    private OnClearListener clearListener;
    /**
     * Starts at 0, so until setThreshold is called, enoughToFilter returns true even for empty
     * text.
     */
    private int threshold;

    public interface OnClearListener {
    }

    protected AutoCompleteTextViewWithClearButton() {
        super(null);
    }

    /** As a layout inflates it. */
    public AutoCompleteTextViewWithClearButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean enoughToFilter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d7c7bb1894050b669e3b49c939b78276", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d7c7bb1894050b669e3b49c939b78276", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Example: with threshold 2 and text "ab", 2 >= 2 is true, so filtering runs. An empty
        // field passes only when the threshold is 0.
        return getText().length() >= this.threshold;
    }

    @Override
    public int getThreshold() {
        return this.threshold;
    }

    public void setImgClearButton(Drawable x) {
        this.clearButtonImage = x;
    }

    public void setOnClearListener(OnClearListener l) {
        this.clearListener = l;
    }

    @Override
    public void setThreshold(int threshold) {
        // A negative threshold would behave like 0 here anyway, since a text length is never
        // negative; clamping keeps getThreshold at 0 or above.
        if (threshold < 0) {
            threshold = 0;
        }
        this.threshold = threshold;
    }
}
