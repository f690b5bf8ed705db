package com.meituan.taxi.android.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import java.util.Map;
import java.util.Set;

/**
 * Marks the registration form's fields that the audit rejected (the audit's messages by field key)
 * and keeps the keys still to be mended; a field leaves the set once it is changed.
 */
public final class FormStateUtil {
    private FormStateUtil() {
    }

    /** A text field: its audit message shows on it until the text changes. */
    public static void restoreField(Map<String, String> audit, String key, TextView resultView, View cell, Set<String> pending) {
        if (audit == null || !audit.containsKey(key)) {
            return;
        }
        applyError(audit, key, cell, pending);
        resultView.setError(audit.get(key));
        resultView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                resultView.removeTextChangedListener(this);
                resultView.setError(null);
                clearError(audit, key, cell, pending);
            }
        });
    }

    /** Marks a rejected field. */
    public static void applyError(Map<String, String> audit, String key, View view, Set<String> pending) {
        if (audit != null && audit.containsKey(key)) {
            pending.add(key);
            view.setActivated(true);
        }
    }

    /** The field was mended (a new picture uploaded, new text typed). */
    public static void clearError(Map<String, String> audit, String key, View view, Set<String> pending) {
        pending.remove(key);
        view.setActivated(false);
    }
}
