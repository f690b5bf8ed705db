/*
 * Supplies the province id as a click parameter, fetched from the held AddressEditActivity on
 * every getParam call, so it follows the screen's current province rather than the one at
 * creation.
 */
package com.meituan.passport.addifun.information.address;

import com.meituan.passport.clickaction.ClickParamProvider;

/**
 * The province id of the address when the request is sent.
 */
public final class ProvinceClickAction implements ClickParamProvider<Long> {
    private final AddressEditActivity target;

    private ProvinceClickAction(AddressEditActivity target) {
        this.target = target;
    }

    public static ClickParamProvider<Long> create(AddressEditActivity target) {
        return new ProvinceClickAction(target);
    }

    @Override
    public Long getParam() {
        // Each call asks AddressEditActivity.getProvinceId again; no value is kept here.
        return AddressEditActivity.getProvinceId(target);
    }
}
