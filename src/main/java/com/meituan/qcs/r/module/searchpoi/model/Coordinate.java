/*
 * Holds a latitude and longitude pair that Gson fills from the lat and lng keys. Android can also
 * pass it between components as a Parcelable. writeToParcel and the Parcel constructor convert it
 * to and from a parcel, and CREATOR calls that constructor when Android unparcels. The public
 * no-argument constructor serves Gson and code that builds coordinates by hand.
 */
package com.meituan.qcs.r.module.searchpoi.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Coordinate implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Android's Parcel looks up this static CREATOR field by name to rebuild instances and arrays.
     * It delegates to fromParcel and newCoordinateArray.
     */
    public static final Parcelable.Creator<Coordinate> CREATOR = new Parcelable.Creator<Coordinate>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Coordinate createFromParcel(Parcel parcel) {
            return fromParcel(parcel);
        }

        @Override
        public Coordinate[] newArray(int i) {
            return newCoordinateArray(i);
        }

        public Coordinate fromParcel(Parcel parcel) {
            Object[] objArr = {parcel};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            // If PatchProxy takes the call, its result is returned as the Coordinate instead of
            // one read from the parcel.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "", 4611686018427387904L)) {
                return (Coordinate) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "");
            }
            return new Coordinate(parcel);
        }

        // Returns an array of i null slots, which the caller fills.
        public Coordinate[] newCoordinateArray(int i) {
            return new Coordinate[i];
        }
    };
    @SerializedName("lat")
    public double latitude;
    @SerializedName("lng")
    public double longitude;

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Object[] objArr = {dest, new Integer(flags)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "");
            return;
        }
        // Longitude is written before latitude, the reverse of field order. The Parcel constructor
        // reads in this same order, so changing one without the other swaps the two values.
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.latitude);
    }

    public Coordinate() {
    }

    public Coordinate(Parcel in) {
        Object[] objArr = {in};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "");
            return;
        }
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
    }
}
