package com.meituan.taxi.android.ui.base;

/**
 * Whether a step's page is ready to move on.
 */
public class StepState {
    public boolean ready;
}
