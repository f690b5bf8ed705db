/*
 * Describes a vehicle by number, integer type and restriction flag, kept in private fields with
 * paired getters and setters. The no-arg constructor gives an empty number, type 0 and restriction
 * switched on.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class CarInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Keep
    private String carNumber;
    @Keep
    private int carType;
    @Keep
    private boolean isRestriction;

    public CarInfo() {
        // hot-patch dispatch
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c3ee8cc34094a0eb5971c066272e1d8d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c3ee8cc34094a0eb5971c066272e1d8d");
            return;
        }
        carNumber = "";
        carType = 0;
        // A new CarInfo counts as restricted unless told otherwise. If the PatchProxy path returns
        // early instead, this line never runs and isRestriction stays false, the opposite default;
        // carNumber is then null rather than empty.
        isRestriction = true;
    }

    public CarInfo(String carNumber, int carType, boolean isRestriction) {
        // hot-patch dispatch; booleans are passed as a byte
        Object[] args = {carNumber, carType, Byte.valueOf(isRestriction ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c41507e012b1161307b2cd0a8df14371", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c41507e012b1161307b2cd0a8df14371");
            return;
        }
        this.carNumber = carNumber;
        this.carType = carType;
        this.isRestriction = isRestriction;
    }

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
        return isRestriction;
    }

    /**
     * The flag is read with isRestriction() but written with setRestriction(); both work on the
     * same private field.
     */
    public void setRestriction(boolean restriction) {
        isRestriction = restriction;
    }
}
