/*
 * Adapts the submit button's ClickAction to ModifyUserNameActivity.dispatchClick, with each
 * instance bound for life to the one activity passed to the factory.
 */
package com.meituan.passport.addifun.information;

import android.view.View;

import com.meituan.passport.clickaction.ClickAction;

/**
 * The submit button's click: hands it to the screen.
 */
public final class Operator implements ClickAction {
    private final ModifyUserNameActivity activity;

    private Operator(ModifyUserNameActivity activity) {
        this.activity = activity;
    }

    public static ClickAction create(ModifyUserNameActivity activity) {
        return new Operator(activity);
    }

    @Override
    public void onClick(View view) {
        // Passes the held activity and the clicked view on unchanged; what the click does is left
        // to the activity's static handler.
        ModifyUserNameActivity.dispatchClick(activity, view);
    }
}
