/*
 * Mutable holder for a single car-head-up flag, read and written only through a plain getter and
 * setter.
 */
package com.meituan.sankuai.navisdk.state.data;

import com.meituan.robust.ChangeQuickRedirect;

public class CarHeadSnapshot {
    public static ChangeQuickRedirect changeQuickRedirect;
    //car head up
    protected boolean carHeadUp;

    public boolean isCarHeadUp() {
        return carHeadUp;
    }

    public void setCarHeadUp(boolean carHeadUp) {
        this.carHeadUp = carHeadUp;
    }
}
