/*
 * Starts invisible and follows one input through its change listener, shown while the input holds
 * text.
 */
package com.meituan.passport.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

/**
 * The clear mark beside an input: shown while the input holds text; a tap empties it.
 */
public class PassportClearTextView extends AppCompatTextView {
    private PassportEditText controlerView;

    public PassportClearTextView(Context context) {
        this(context, null);
    }

    public PassportClearTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.INVISIBLE);
        // Emptying the text fires the input's change listeners, which hide this mark again.
        setOnClickListener(view -> {
            if (controlerView != null) {
                controlerView.setText("");
                controlerView.requestFocus();
            }
        });
    }

    /**
     * The input must not be null; each call adds another listener to that input.
     */
    public void setControlerView(PassportEditText controlerView) {
        this.controlerView = controlerView;
        controlerView.addChangeListener(this::update);
        update();
    }

    private void update() {
        setVisibility(controlerView.getParam().isEmpty() ? View.INVISIBLE : View.VISIBLE);
    }
}
