package com.meituan.mmp.lib.widget;

import android.content.Context;
import android.widget.TextView;

/**
 * Stand-in for the mini-program engine's text view (kept under its name): a TextView whose line
 * height can be set in pixels.
 */
public class ItemClickSupport extends TextView {

    public ItemClickSupport(Context context) {
        super(context);
    }

    /** Sets the height of each line in pixels, as extra spacing over the font's own line height. */
    public void setLineHeightEx(int lineHeightPx) {
        int fontHeight = getPaint().getFontMetricsInt(null);
        setLineSpacing(lineHeightPx - fontHeight, 1f);
    }
}
