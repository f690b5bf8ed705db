/*
 * A mutable holder of the car's plate number, type and restriction flag. Until they are set, the
 * number is null, the type 0 and the flag false.
 */
package com.meituan.sankuai.navisdk.api.inside.model;

import android.support.annotation.Keep;

/** The driver's car, for plate-number restrictions along a route. */
@Keep
public class CarInfo {
    private String carNumber;
    /**
     * Stored as given, with no range check.
     */
    private int carType;
    private boolean restriction;

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public boolean isRestriction() {
        return restriction;
    }

    public void setRestriction(boolean restriction) {
        this.restriction = restriction;
    }
}
