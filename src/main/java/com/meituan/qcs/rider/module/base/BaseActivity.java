package com.meituan.qcs.rider.module.base;

import android.support.annotation.LayoutRes;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base activity of the app's screens. Each time a layout is set, configView fills a ViewConfig
 * and the action bar follows it: hidden unless made visible, titled with the configured title.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        applyViewConfig();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        applyViewConfig();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        applyViewConfig();
    }

    /**
     * Lets a screen set up its title bar. Leaves it hidden by default.
     */
    protected void configView(ViewConfig config) {
    }

    private void applyViewConfig() {
        ViewConfig config = new ViewConfig();
        configView(config);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        if (!config.isVisible()) {
            actionBar.hide();
            return;
        }
        if (config.getTitleRes() != 0) {
            actionBar.setTitle(config.getTitleRes());
        }
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
