/*
 * Holds one city entry that Gson fills from JSON keys of the same names as its four fields and
 * that Android components can pass as a Parcelable. writeToParcel and the Parcel constructor,
 * reached through CREATOR, keep one field order: id as a long, then name, pinyin and platePrefix
 * as strings.
 */
package com.meituan.taxi.android.model.carinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DriveCity implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Required by the Parcelable contract to rebuild instances; assigned in the static block, and
     * left null when that block is dispatched through PatchProxy.
     */
    public static final Creator<DriveCity> CREATOR;
    @SerializedName("id")
    public long id;
    @SerializedName("name")
    public String name;
    @SerializedName("pinyin")
    public String pinyin;
    @SerializedName("platePrefix")
    public String platePrefix;

    /**
     * Leaves id 0 and every string null until fields are assigned, for example by Gson.
     */
    public DriveCity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a72e36094d9c4df8ca2a53cd2e768239", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a72e36094d9c4df8ca2a53cd2e768239", new Class[0], Void.TYPE);
        }
    }

    /**
     * Sets only id and name; pinyin and platePrefix stay null, and writeToParcel writes those
     * nulls, which readString returns as null.
     */
    public DriveCity(long cityID, String cityName) {
        if (PatchProxy.isSupport(new Object[]{new Long(cityID), cityName}, this, changeQuickRedirect, false, "afd6799ecda1708a53459cb97e5d6e80", 4611686018427387904L, new Class[]{Long.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(cityID), cityName}, this, changeQuickRedirect, false, "afd6799ecda1708a53459cb97e5d6e80", new Class[]{Long.TYPE, String.class}, Void.TYPE);
        } else {
            this.id = cityID;
            this.name = cityName;
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes; swapping two readString calls would, for
     * example, put the pinyin into name.
     */
    public DriveCity(Parcel parcel) {
        if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, "96a6f792ae9eda8183b831f40d66105a", 4611686018427387904L, new Class[]{Parcel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, "96a6f792ae9eda8183b831f40d66105a", new Class[]{Parcel.class}, Void.TYPE);
        } else {
            this.id = parcel.readLong();
            this.name = parcel.readString();
            this.pinyin = parcel.readString();
            this.platePrefix = parcel.readString();
        }
    }

    /**
     * 0 means the parcel holds no special objects such as file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dst, int flags) {
        if (PatchProxy.isSupport(new Object[]{dst, new Integer(flags)}, this, changeQuickRedirect, false, "3e8671899ecca9bafebcb9d1eb7e98e5", 4611686018427387904L, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dst, new Integer(flags)}, this, changeQuickRedirect, false, "3e8671899ecca9bafebcb9d1eb7e98e5", new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
        } else {
            // This order is the parcel layout the Parcel constructor expects; a new field must be
            // added at the same position in both.
            dst.writeLong(this.id);
            dst.writeString(this.name);
            dst.writeString(this.pinyin);
            dst.writeString(this.platePrefix);
        }
    }

    /**
     * Returns name as it is, which is null if it was never set.
     */
    public String toString() {
        return this.name;
    }

    static {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, true, "21ed2b24d61d1ac2b3cf5cc56a000b8a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, true, "21ed2b24d61d1ac2b3cf5cc56a000b8a", new Class[0], Void.TYPE);
            CREATOR = null;
        } else {
            CREATOR = new Creator<DriveCity>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // Delegates to the Parcel constructor, so the read order lives in one place.
                public final DriveCity createFromParcel(Parcel src) {
                    return PatchProxy.isSupport(new Object[]{src}, this, changeQuickRedirect, false, "bbc3af7a24b9bce3825ff0bf81f16858", 4611686018427387904L, new Class[]{Parcel.class}, DriveCity.class) ? (DriveCity) PatchProxy.accessDispatch(new Object[]{src}, this, changeQuickRedirect, false, "bbc3af7a24b9bce3825ff0bf81f16858", new Class[]{Parcel.class}, DriveCity.class) : new DriveCity(src);
                }

                // Returns an array of the given size whose slots are all null.
                public final DriveCity[] newArray(int size) {
                    return new DriveCity[size];
                }
            };
        }
    }
}
