package com.meituan.taxi.android.ui.base;

/**
 * Moves a step-by-step screen to a step.
 */
public interface StepHost {
    void navigateTo(Step step);

    void navigateTo(Step step, boolean addToBackStack);
}
