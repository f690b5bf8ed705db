/*
 * Shows the settings list and opens the anomaly check, feedback or about screen for the row
 * tapped; start is the way in from any context, and the toolbar gets a back arrow with the
 * settings title.
 */
package com.meituan.taxi.android.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meituan.qcs.r.module.base.TitleBar;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.ui.base.BaseActivity;

/**
 * The settings screen that the drawer and the home page's router open: it leads to the settings
 * screens, the anomaly check, feedback and about.
 */
public class SettingsActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        // A context that is not an Activity has no task to start into, so Android needs
        // FLAG_ACTIVITY_NEW_TASK there or startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public final void configureToolbar(TitleBar titleBar) {
        titleBar.setBackEnabled(true).setTitle(R.string.settings_title);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_settings);
        // Each row's listener starts its own screen with this activity as the context.
        findViewById(R.id.tv_settings_anomaly_detection).setOnClickListener(v -> AnomalyDetectionScanActivity.start(this));
        findViewById(R.id.tv_settings_feedback).setOnClickListener(v -> FeedBackActivity.start(this));
        findViewById(R.id.tv_settings_about).setOnClickListener(v -> startActivity(new Intent(this, AboutActivity.class)));
    }
}
