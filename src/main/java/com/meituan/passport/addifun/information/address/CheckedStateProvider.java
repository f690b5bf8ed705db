/*
 * Supplies the default-address checkbox's state as a click parameter, read again on each getParam
 * call, so the value is the box's state at that moment, not at creation.
 */
package com.meituan.passport.addifun.information.address;

import android.widget.CheckBox;

import com.meituan.passport.clickaction.ClickParamProvider;

/**
 * Whether the default-address box is checked when the request is sent.
 */
public final class CheckedStateProvider implements ClickParamProvider<Boolean> {
    private final CheckBox target;

    private CheckedStateProvider(CheckBox target) {
        this.target = target;
    }

    public static ClickParamProvider<Boolean> create(CheckBox target) {
        return new CheckedStateProvider(target);
    }

    @Override
    public Boolean getParam() {
        // The boolean from isChecked is autoboxed to the Boolean that ClickParamProvider expects.
        return target.isChecked();
    }
}
