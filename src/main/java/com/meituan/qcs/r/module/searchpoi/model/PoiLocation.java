/*
 * Models a point of interest, as returned in lists by the search and history endpoints. Gson fills
 * it from its SerializedName keys, and Android can pass it between components as a Parcelable.
 * writeToParcel writes fields in a fixed sequence, the Parcel constructor reads them back in that
 * sequence, and CREATOR routes unparcelling to that constructor. The nested coordinate travels as
 * its own Parcelable, so Coordinate's parcel format is embedded in this one.
 */
package com.meituan.qcs.r.module.searchpoi.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PoiLocation implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Android looks up this static CREATOR to rebuild PoiLocation objects and arrays. It delegates
     * to fromParcel and newPoiLocationArray, which returns an array of null slots.
     */
    public static final Parcelable.Creator<PoiLocation> CREATOR = new Parcelable.Creator<PoiLocation>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public PoiLocation createFromParcel(Parcel parcel) {
            return fromParcel(parcel);
        }

        @Override
        public PoiLocation[] newArray(int i) {
            return newPoiLocationArray(i);
        }

        public PoiLocation fromParcel(Parcel parcel) {
            Object[] objArr = {parcel};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "", 4611686018427387904L)) {
                return (PoiLocation) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "");
            }
            return new PoiLocation(parcel);
        }

        public PoiLocation[] newPoiLocationArray(int i) {
            return new PoiLocation[i];
        }
    };
    @SerializedName("address")
    public String address;
    @SerializedName("coordinate")
    public Coordinate coordinate;
    @SerializedName("currentCoordinate")
    public Coordinate currentCoordinate;
    @SerializedName("displayName")
    public String displayName;
    @SerializedName("id")
    public String id;
    @SerializedName("sourceStr")
    public String sourceStr;

    @Override
    public int describeContents() {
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
        dest.writeString(this.id);
        // writeParcelable records the Coordinate's class name ahead of its data, and writes a null
        // marker when coordinate is null. A missing coordinate therefore comes back as null after
        // the round trip.
        dest.writeParcelable(this.coordinate, flags);
        dest.writeString(this.displayName);
        dest.writeString(this.address);
        dest.writeString(this.sourceStr);
    }

    public PoiLocation() {
    }

    public PoiLocation(Parcel in) {
        Object[] objArr = {in};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "");
            return;
        }
        this.id = in.readString();
        // The Coordinate class loader is passed so readParcelable can resolve the class name
        // written by writeParcelable. Every read here must mirror the order in writeToParcel
        // exactly, or later strings land in the wrong fields.
        this.coordinate = (Coordinate) in.readParcelable(Coordinate.class.getClassLoader());
        this.displayName = in.readString();
        this.address = in.readString();
        this.sourceStr = in.readString();
    }
}
