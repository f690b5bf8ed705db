/*
 * Lets the user choose how the XVoice floating window is shown, with three radio buttons mapped to
 * XVoiceFloatManager's hidden, simple and complex modes. initViews attaches the group listener
 * before checking the button for the current mode, so opening the screen runs onCheckedChanged and
 * writes the same mode back.
 */
package com.meituan.qcs.r.module.dev.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.meituan.qcs.rider.module.base.BaseActivity;
import com.meituan.qcs.r.module.dev.R;
import com.meituan.qcs.r.module.dev.xvoice.XVoiceFloatManager;

public class XVoiceDevActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
  private RadioGroup showSwitchGroup;
  private RadioButton selectedRadio;
  private int mode;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dev_activity_xvoice);

    initViews();
  }

  private void initViews() {
    showSwitchGroup = findViewById(R.id.rg_xVoice_show_switch);
    showSwitchGroup.setOnCheckedChangeListener(this);

    // Any value other than MODE_HIDDEN or MODE_SIMPLE selects the complex button.
    mode = XVoiceFloatManager.getInstance().getShowType();
    if (mode == XVoiceFloatManager.MODE_HIDDEN) {
      selectedRadio = findViewById(R.id.radioButton_not_show);
      selectedRadio.setChecked(true);
    } else if (mode == XVoiceFloatManager.MODE_SIMPLE) {
      selectedRadio = findViewById(R.id.radioButton_show_simple);
      selectedRadio.setChecked(true);
    } else {
      selectedRadio = findViewById(R.id.radioButton_show_complex);
      selectedRadio.setChecked(true);
    }
  }

  /**
   * Any id other than the hidden and simple buttons maps to MODE_COMPLEX. setShowType only posts
   * the change to the main thread, so getShowType can return the old mode until that runs.
   */
  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    if (checkedId == R.id.radioButton_not_show) {
      mode = XVoiceFloatManager.MODE_HIDDEN;
    } else if (checkedId == R.id.radioButton_show_simple) {
      mode = XVoiceFloatManager.MODE_SIMPLE;
    } else {
      mode = XVoiceFloatManager.MODE_COMPLEX;
    }

    XVoiceFloatManager.getInstance().setShowType(mode);
  }
}
