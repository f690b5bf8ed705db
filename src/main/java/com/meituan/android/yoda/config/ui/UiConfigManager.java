/*
 * Gives the verification screens' drawn text its colour, read from the yoda text colour resource
 * on each call through one shared instance.
 */
package com.meituan.android.yoda.config.ui;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.util.ViewUtils;

/**
 * Colours of the verification screens' drawn texts.
 */
public class UiConfigManager {
    private static final UiConfigManager INSTANCE = new UiConfigManager();

    public static UiConfigManager getInstance() {
        return INSTANCE;
    }

    public int getTextColor() {
        return ViewUtils.getColor(R.color.yoda_text_color);
    }
}
