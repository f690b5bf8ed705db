package com.meituan.android.yoda.widget.view;

/**
 * The task that a {@link ConstantWidthButton} posts after its first layout: pinning its width.
 */
final class Operator {
    private Operator() {
    }

    static Runnable create(ConstantWidthButton button) {
        return () -> ConstantWidthButton.fixWidth(button);
    }
}
