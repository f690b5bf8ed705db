/*
 * Collects bound inputs and, on each of their text changes, sets the button enabled only when all
 * of them can be submitted. The one click listener from the constructor runs the before-click hook
 * and then the click action.
 */
package com.meituan.passport.view;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.meituan.passport.clickaction.ClickAction;

import java.util.ArrayList;
import java.util.List;

/**
 * The passport's submit button: enabled only while every input bound to it can be submitted; a
 * click runs its click action.
 */
public class PassportButton extends AppCompatButton {
    private final List<PassportEditText> inputs = new ArrayList<>();
    private ClickAction clickAction;
    private OnClickListener beforeClickActionListener;

    public PassportButton(Context context) {
        this(context, null);
    }

    /**
     * Both hooks live in this listener, so a later setOnClickListener call replaces them.
     */
    public PassportButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(view -> {
            if (beforeClickActionListener != null) {
                beforeClickActionListener.onClick(view);
            }
            if (clickAction != null) {
                clickAction.onClick(view);
            }
        });
    }

    /**
     * Binding recomputes at once; the same input bound twice is checked twice, which leaves the
     * result unchanged.
     */
    public void bindEditText(PassportEditText input) {
        inputs.add(input);
        input.addChangeListener(this::updateEnabled);
        updateEnabled();
    }

    /** Runs on each click before the click action. */
    public void setBeforeClickActionListener(OnClickListener listener) {
        this.beforeClickActionListener = listener;
    }

    public void setClickAction(ClickAction clickAction) {
        this.clickAction = clickAction;
    }

    /**
     * With no bound inputs the button stays enabled; with two inputs where one is empty, the
     * result is false.
     */
    private void updateEnabled() {
        boolean enabled = true;
        for (PassportEditText input : inputs) {
            enabled &= input.isInputEnabled();
        }
        setEnabled(enabled);
    }
}
