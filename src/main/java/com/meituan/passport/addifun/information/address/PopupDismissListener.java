package com.meituan.passport.addifun.information.address;

import com.meituan.passport.pojo.Address;

/**
 * The region picker closed: its pick (null when none) goes to the screen.
 */
public final class PopupDismissListener implements RegionPickerPopup.OnRegionDismissListener {
    private final AddressEditActivity target;

    private PopupDismissListener(AddressEditActivity target) {
        this.target = target;
    }

    public static RegionPickerPopup.OnRegionDismissListener create(AddressEditActivity target) {
        return new PopupDismissListener(target);
    }

    @Override
    public void onDismiss(Address picked) {
        AddressEditActivity.applyRegion(target, picked);
    }
}
