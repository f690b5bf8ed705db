/*
 * Supplies the district id as a click parameter, fetched from the held AddressEditActivity on
 * every getParam call, so it follows whatever district the screen holds then.
 */
package com.meituan.passport.addifun.information.address;

import com.meituan.passport.clickaction.ClickParamProvider;

/**
 * The district id of the address when the request is sent.
 */
public final class DistrictClickAction implements ClickParamProvider<Long> {
    private final AddressEditActivity target;

    private DistrictClickAction(AddressEditActivity target) {
        this.target = target;
    }

    public static ClickParamProvider<Long> create(AddressEditActivity target) {
        return new DistrictClickAction(target);
    }

    @Override
    public Long getParam() {
        // Each call asks AddressEditActivity.getDistrictId again; no value is kept between calls.
        return AddressEditActivity.getDistrictId(target);
    }
}
