package com.meituan.qcs.r.module.base;

import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base activity of the order and work-setting screens. Each time a layout is set, the title bar
 * settings are handed to onTitleBarAttached; the same TitleBar instance is passed every time.
 */
public class BaseActivity extends AppCompatActivity {

    private final TitleBar titleBar = new TitleBar();

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        onTitleBarAttached(titleBar);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onTitleBarAttached(titleBar);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onTitleBarAttached(titleBar);
    }

    /**
     * Lets a subclass set up its title bar. Does nothing by default.
     */
    public void onTitleBarAttached(TitleBar titleBar) {
    }
}
