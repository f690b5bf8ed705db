package com.dianping.titans.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the web container's title bar under its full name (the short-named {@link b});
 * an icon provider gives the drawable for each named button ("H5_Back", "H5_Share", ...).
 */
public class TitleBar extends b {

    /** Gives the drawable of a named title bar button, or null for the default. */
    public interface IconProvider {
        Drawable getIcon(String name);
    }

    public TitleBar(Context context) {
        super(context);
    }
}
