package com.sankuai.xm.imui.theme;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Stand-in for the chat UI's theme helper: holds the current theme and paints views with it.
 */
public class ThemeHelper {
    private static Theme theme = new Theme();

    public static Theme getTheme() {
        return theme;
    }

    public static void setTheme(Theme newTheme) {
        theme = newTheme != null ? newTheme : new Theme();
    }

    public static void applyToActivity(Integer statusBarColor, Activity activity) {
        if (statusBarColor != null && activity != null && activity.getWindow() != null) {
            activity.getWindow().setStatusBarColor(statusBarColor);
        }
    }

    public static void applyBackground(Integer color, Drawable drawable, View view) {
        if (view == null) {
            return;
        }
        if (drawable != null) {
            view.setBackground(drawable);
        } else if (color != null) {
            view.setBackgroundColor(color);
        }
    }

    public static void applyBackground(Drawable drawable, Activity activity) {
        if (drawable != null && activity != null && activity.getWindow() != null) {
            activity.getWindow().setBackgroundDrawable(drawable);
        }
    }

    public static void applyTitleBar(Integer background, Integer textColor, View titleBarView) {
        if (titleBarView == null) {
            return;
        }
        if (background != null) {
            titleBarView.setBackgroundColor(background);
        }
        if (textColor != null) {
            setTextColor(titleBarView, textColor);
        }
    }

    public static void applyListView(Integer background, Integer itemBackground, ListView listView) {
        if (listView == null) {
            return;
        }
        if (background != null) {
            listView.setBackgroundColor(background);
        }
        if (itemBackground != null) {
            listView.setCacheColorHint(itemBackground);
        }
    }

    private static void setTextColor(View view, int color) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setTextColor(group.getChildAt(i), color);
            }
        }
    }
}
