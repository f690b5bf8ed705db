/*
 * Carries a navigation destination: its address, coordinates and POI id, plus source, address and
 * driving-mode strings. Gson can fill it from JSON, and it can pass through Android Parcels.
 * writeToParcel and the Parcel constructor write and read the seven fields in one fixed order, and
 * CREATOR rebuilds instances through that constructor. isSameLocation decides whether two
 * destinations are the same place using only the navigation fields.
 */
package com.meituan.qcs.r.andorid.order.datasource.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DestinationLocation implements Parcelable {
    public static ChangeQuickRedirect patchRedirect;
    @SerializedName(value = "navigationAddress")
    public String navigationAddress;
    @SerializedName(value = "navigationLatitude")
    public double navigationLatitude;
    @SerializedName(value = "navigationLongitude")
    public double navigationLongitude;
    @SerializedName(value = "navigationPoiId")
    public String navigationPoiId;
    @SerializedName(value = "sourceStr")
    public String sourceStr;
    @SerializedName(value = "address")
    public String address;
    @SerializedName(value = "drivingMode")
    public String drivingMode;

    /**
     * Parcel uses CREATOR to rebuild instances; createFromParcel goes through readFromParcel,
     * which PatchProxy can redirect and which otherwise falls back to the Parcel constructor.
     */
    public static final Creator<DestinationLocation> CREATOR = new Creator<DestinationLocation>() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public DestinationLocation createFromParcel(Parcel in) {
            return readFromParcel(in);
        }

        @Override
        public DestinationLocation[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return newArrayOf(size);
        }

        public DestinationLocation[] newArrayOf(int size) {
            return new DestinationLocation[size];
        }

        public DestinationLocation readFromParcel(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in}, this, patchRedirect, false, "b31a8f454958cea59657c01826fccdae", 4611686018427387904L)) {
                return (DestinationLocation) PatchProxy.accessDispatch(new Object[]{in}, this, patchRedirect, false, "b31a8f454958cea59657c01826fccdae");
            }
            return new DestinationLocation(in);
        }
    };


    public DestinationLocation(Parcel source) {
        // When PatchProxy reports a redirect, the call goes to accessDispatch and the fields are
        // not read here; the same guard opens the other methods in this class.
        if (PatchProxy.isSupport(new Object[]{source}, this, patchRedirect, false, "0b2a52b01570268f42305049003d0d1f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{source}, this, patchRedirect, false, "0b2a52b01570268f42305049003d0d1f");
        } else {
            // Reads in exactly the order writeToParcel writes: string, double, double, then four
            // strings. Reordering either side alone shifts every later value into the wrong field.
            this.navigationAddress = source.readString();
            this.navigationLatitude = source.readDouble();
            this.navigationLongitude = source.readDouble();
            this.navigationPoiId = source.readString();
            this.sourceStr = source.readString();
            this.address = source.readString();
            this.drivingMode = source.readString();
        }
    }

    /**
     * Assigns each argument as given with no checks, so any of the strings may be null.
     */
    public DestinationLocation(String navigationAddress, double navigationLatitude, double navigationLongitude, String navigationPoiId, String sourceStr, String address, String drivingMode) {
        if (PatchProxy.isSupport(new Object[]{navigationAddress, new Double(navigationLatitude), new Double(navigationLongitude), navigationPoiId, sourceStr, address, drivingMode}, this, patchRedirect, false, "cca7a6b806237bf6f0002feed5c95ac5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{navigationAddress, new Double(navigationLatitude), new Double(navigationLongitude), navigationPoiId, sourceStr, address, drivingMode}, this, patchRedirect, false, "cca7a6b806237bf6f0002feed5c95ac5");
            return;
        }
        this.navigationAddress = navigationAddress;
        this.navigationLatitude = navigationLatitude;
        this.navigationLongitude = navigationLongitude;
        this.navigationPoiId = navigationPoiId;
        this.sourceStr = sourceStr;
        this.address = address;
        this.drivingMode = drivingMode;
    }

    @Override
    public int describeContents() {
        // Zero, since none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, patchRedirect, false, "28a507c1026896bf3187d8d07723e0b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, patchRedirect, false, "28a507c1026896bf3187d8d07723e0b8");
            return;
        }
        // This order is the contract with the Parcel constructor; a new field must be appended at
        // the same position on both sides.
        dest.writeString(navigationAddress);
        dest.writeDouble(navigationLatitude);
        dest.writeDouble(navigationLongitude);
        dest.writeString(navigationPoiId);
        dest.writeString(sourceStr);
        dest.writeString(address);
        dest.writeString(drivingMode);
    }

    /**
     * Compares only navigation longitude, latitude, POI id and address; sourceStr, address and
     * drivingMode are ignored. Example: two destinations that match on those four fields but
     * differ in drivingMode return true.
     */
    public boolean isSameLocation(DestinationLocation destinationLocation) {
        if (PatchProxy.isSupport(new Object[]{destinationLocation}, this, patchRedirect, false, "80861c97e84752c50f7c137d4d1ad767", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{destinationLocation}, this, patchRedirect, false, "80861c97e84752c50f7c137d4d1ad767");
        } else if (destinationLocation == null) {
            return false;
        } else {
            // Exact double comparison: 116.3 and 116.30000001 count as different, and a NaN
            // coordinate never matches, since NaN != NaN is true.
            if (this.navigationLongitude != destinationLocation.navigationLongitude) {
                return false;
            } else if (this.navigationLatitude != destinationLocation.navigationLatitude) {
                return false;
            } else if (!TextUtils.equals(this.navigationPoiId, destinationLocation.navigationPoiId)) {
                return false;
            } else if (!TextUtils.equals(this.navigationAddress, destinationLocation.navigationAddress)) {
                return false;
            } else {
                return true;
            }
        }
    }
}
