/*
 * Gson-mapped city entry with an id, a display name and an open flag, kept in private fields
 * behind plain getters and setters. Gson writes the private fields directly by key, so the setters
 * matter only to code that builds instances by hand.
 */
package com.meituan.taxi.android.model.location;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocationCity {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("cityId")
    private String cityId;
    @SerializedName("cityName")
    private String cityName;
    /**
     * The JSON key and the field are both isOpen, while the accessors are named isOpen and
     * setOpen.
     */
    @SerializedName("isOpen")
    private boolean isOpen;

    /**
     * Gson can create instances through this no-arg constructor. It only runs the PatchProxy
     * check, so the fields start as null, null and false.
     */
    public LocationCity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "169386f1b4cfae6b6417b52809815f04", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "169386f1b4cfae6b6417b52809815f04", new Class[0], Void.TYPE);
        }
    }

    public String getCityId() {
        return this.cityId;
    }

    public String getCityName() {
        return this.cityName;
    }

    public boolean isOpen() {
        return this.isOpen;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }
}
