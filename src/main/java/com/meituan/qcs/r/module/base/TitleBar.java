package com.meituan.qcs.r.module.base;

import android.view.View;

/**
 * What a screen wants on its title bar. A resource id of -1 means that element is not set; the
 * screen's base activity reads the fields after the hook that fills them in.
 */
public class TitleBar {
    public int logoResId = -1;
    public int titleResId = -1;
    public int subtitleResId = -1;
    public int centerTitleResId = -1;
    public boolean showNavigation;
    public View.OnClickListener navigationOnClickListener;

    public TitleBar setTitle(int titleResId) {
        this.titleResId = titleResId;
        return this;
    }

    /**
     * Shows or hides the back arrow.
     */
    public TitleBar setBackVisible(boolean visible) {
        this.showNavigation = visible;
        return this;
    }

    /** The legacy screens' name for setBackVisible. */
    public TitleBar setBackEnabled(boolean enabled) {
        return setBackVisible(enabled);
    }

    /** Another legacy name for setBackVisible. */
    public TitleBar showBackButton(boolean show) {
        return setBackVisible(show);
    }
}
