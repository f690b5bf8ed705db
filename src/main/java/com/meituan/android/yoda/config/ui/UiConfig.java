package com.meituan.android.yoda.config.ui;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.util.ViewUtils;
import com.meituan.qcs.r.module.toolkit.AppContext;

/**
 * The look of the verification screens: their theme and colours. The screens use the yoda theme
 * and its colours; a cursor colour of -1 means the theme's own.
 */
public class UiConfig {
    private static final UiConfig INSTANCE = new UiConfig();

    public static UiConfig getInstance() {
        return INSTANCE;
    }

    public int getThemeId() {
        return R.style.YodaBase;
    }

    public boolean useDefaultTheme() {
        return true;
    }

    public boolean isCustomBackground() {
        return false;
    }

    public int getCursorColor() {
        return -1;
    }

    public int getPrimaryColor() {
        return ViewUtils.getColor(R.color.yoda_colorPrimary);
    }

    public int getFrameColor() {
        return ViewUtils.getColor(R.color.yoda_default_frame_color);
    }

    /** The loading spinners take the theme's primary colour. */
    public int getLoadingColor() {
        return getPrimaryColor();
    }

    /** Links in the pages' text take the theme's primary colour. */
    public int getLinkColor() {
        return getPrimaryColor();
    }

    /** The title of the verification screens. */
    public String getTitle() {
        return AppContext.getContext().getString(R.string.yoda_verify_title);
    }

    /** Whether the host gave the screens a theme of its own; the yoda theme is used here. */
    public boolean hasCustomTheme() {
        return !useDefaultTheme();
    }

    /** The custom theme's art for themed blocks; none with the yoda theme. */
    public android.graphics.drawable.Drawable getThemeDrawable() {
        return null;
    }

    public boolean hasThemeColor() {
        return hasCustomTheme();
    }

    public int getThemeColor() {
        return getPrimaryColor();
    }
}
