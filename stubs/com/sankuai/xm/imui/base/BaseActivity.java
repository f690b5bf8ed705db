package com.sankuai.xm.imui.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.theme.Theme;
import com.sankuai.xm.imui.theme.ThemeHelper;

/**
 * Stand-in for the chat UI's base screen: finds the title bar and content views and hands the
 * current theme to the screen when it asks for it.
 */
public class BaseActivity extends Activity {

    /** Hook: paint this screen with the theme. */
    public void applyTheme(Theme theme) {
    }

    /** Hook: the theme has been (re)applied. */
    public void onThemeChanged(Theme theme) {
    }

    public void refreshTheme() {
        Theme theme = ThemeHelper.getTheme();
        applyTheme(theme);
        onThemeChanged(theme);
    }

    public void initTheme() {
        refreshTheme();
    }

    public void applyCurrentTheme() {
        refreshTheme();
    }

    public View getTitleBarView() {
        return findViewById(R.id.fragment_toolbar);
    }

    public View getContentRoot() {
        return findViewById(android.R.id.content);
    }

    public View getContentLayout() {
        ViewGroup root = (ViewGroup) getContentRoot();
        return root != null && root.getChildCount() > 0 ? root.getChildAt(0) : root;
    }
}
