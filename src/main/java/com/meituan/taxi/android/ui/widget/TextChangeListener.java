package com.meituan.taxi.android.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher that only wants the whole new text, after each change.
 */
public abstract class TextChangeListener implements TextWatcher {

    public abstract void onTextChanged(String text);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        onTextChanged(s == null ? "" : s.toString());
    }
}
