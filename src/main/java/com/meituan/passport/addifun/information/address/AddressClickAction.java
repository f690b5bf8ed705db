/*
 * Supplies the address id as a click parameter; the id is fetched from the held
 * AddressEditActivity on each getParam call, so it reflects the screen's state at that moment.
 */
package com.meituan.passport.addifun.information.address;

import com.meituan.passport.clickaction.ClickParamProvider;

/**
 * The address id of the address when the request is sent.
 */
public final class AddressClickAction implements ClickParamProvider<Long> {
    private final AddressEditActivity target;

    private AddressClickAction(AddressEditActivity target) {
        this.target = target;
    }

    public static ClickParamProvider<Long> create(AddressEditActivity target) {
        return new AddressClickAction(target);
    }

    @Override
    public Long getParam() {
        // No caching: every call asks AddressEditActivity.getAddressId again for the screen held
        // since creation.
        return AddressEditActivity.getAddressId(target);
    }
}
