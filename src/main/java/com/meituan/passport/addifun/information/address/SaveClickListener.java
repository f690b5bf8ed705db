package com.meituan.passport.addifun.information.address;

import android.view.View;

/**
 * The save button of the action bar: checks the form and saves the address.
 */
public final class SaveClickListener implements View.OnClickListener {
    private final AddressEditActivity target;

    private SaveClickListener(AddressEditActivity target) {
        this.target = target;
    }

    public static View.OnClickListener create(AddressEditActivity target) {
        return new SaveClickListener(target);
    }

    @Override
    public void onClick(View view) {
        AddressEditActivity.onSaveClick(target, view);
    }
}
