package com.meituan.taxi.android.ui.base;

import android.os.Bundle;

/**
 * One page of a step-by-step screen; its arguments go to the page's fragment.
 */
public class Step {
    private Bundle arguments;

    public Bundle getArguments() {
        return arguments;
    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }
}
