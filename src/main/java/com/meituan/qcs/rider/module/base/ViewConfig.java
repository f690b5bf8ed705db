package com.meituan.qcs.rider.module.base;

import android.support.annotation.StringRes;

/**
 * How a screen's title bar looks: shown or not, and its title. Setters return this, so calls
 * chain.
 */
public class ViewConfig {

    private boolean visible;
    @StringRes
    private int titleRes;

    public ViewConfig setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    /**
     * The title shown in the bar.
     */
    public ViewConfig setBottom(@StringRes int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    public boolean isVisible() {
        return visible;
    }

    @StringRes
    public int getTitleRes() {
        return titleRes;
    }
}
