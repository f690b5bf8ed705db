/*
 * Supplies the city id as a click parameter, fetched from the held AddressEditActivity each time
 * getParam runs, so a city changed after creation is still picked up.
 */
package com.meituan.passport.addifun.information.address;

import com.meituan.passport.clickaction.ClickParamProvider;

/**
 * The city id of the address when the request is sent.
 */
public final class CityClickAction implements ClickParamProvider<Long> {
    private final AddressEditActivity target;

    private CityClickAction(AddressEditActivity target) {
        this.target = target;
    }

    public static ClickParamProvider<Long> create(AddressEditActivity target) {
        return new CityClickAction(target);
    }

    @Override
    public Long getParam() {
        // Nothing is cached; each call asks AddressEditActivity.getCityId for the screen held
        // since the factory ran.
        return AddressEditActivity.getCityId(target);
    }
}
