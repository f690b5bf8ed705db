/*
 * Forwards the region button's click, with the held screen and the clicked view, to
 * AddressEditActivity.onRegionClick; the factory returns it as a plain View.OnClickListener.
 */
package com.meituan.passport.addifun.information.address;

import android.view.View;

/**
 * The region button: opens the region picker.
 */
public final class RegionClickListener implements View.OnClickListener {
    private final AddressEditActivity target;

    private RegionClickListener(AddressEditActivity target) {
        this.target = target;
    }

    public static View.OnClickListener create(AddressEditActivity target) {
        return new RegionClickListener(target);
    }

    @Override
    public void onClick(View view) {
        AddressEditActivity.onRegionClick(target, view);
    }
}
