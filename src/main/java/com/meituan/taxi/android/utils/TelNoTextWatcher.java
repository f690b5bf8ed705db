package com.meituan.taxi.android.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.qcs.r.moudle.virtualtelprotect.utils.VirtualTelProtectUtils;
import com.meituan.taxi.android.R;

/**
 * The driver's new number as it is typed: shown as "138 1234 5678", a warning while it is no
 * phone number, and the submit button usable only for a valid one.
 */
public final class TelNoTextWatcher implements TextWatcher {
    private final TextView tipsView;
    private final TextView submitButton;
    private final EditText input;

    public TelNoTextWatcher(TextView tipsView, TextView submitButton, EditText input) {
        this.tipsView = tipsView;
        this.submitButton = submitButton;
        this.input = input;
        submitButton.setEnabled(false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String formatted = VirtualTelProtectUtils.formatTelNo(s.toString()).toString();
        if (!formatted.equals(s.toString())) {
            // setText calls this watcher again with the formatted text, which is left as it is.
            input.setText(formatted);
            input.setSelection(formatted.length());
            return;
        }
        boolean valid = VirtualTelProtectUtils.isValidPhoneNo(formatted);
        boolean warning = !TextUtils.isEmpty(formatted) && !valid;
        tipsView.setText(warning ? R.string.virtualtelprotect_change_no_tip_warning : R.string.virtualtelprotect_change_no_tip);
        submitButton.setEnabled(valid);
    }
}
