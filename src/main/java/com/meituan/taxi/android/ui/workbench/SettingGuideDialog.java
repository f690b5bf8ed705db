package com.meituan.taxi.android.ui.workbench;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meituan.taxi.android.R;
import com.meituan.taxi.android.ui.worksetting.WorkSettingActivity;

/**
 * The order-setting guide that the workbench's setting button opens: it tells what the settings
 * do and opens the work settings screen, or closes.
 */
public class SettingGuideDialog extends Dialog {

    public SettingGuideDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_setting_guide);
        findViewById(R.id.btn_setting_guide_go).setOnClickListener(v -> {
            getContext().startActivity(new Intent(getContext(), WorkSettingActivity.class));
            dismiss();
        });
        findViewById(R.id.btn_setting_guide_close).setOnClickListener(v -> dismiss());
    }
}
