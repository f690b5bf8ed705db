/*
 * Holds a taxi company's id and name, filled by Gson from the companyId and companyName keys and
 * passed between Android components as a Parcelable. The id is written and read first as a long,
 * then the name as a string, and CREATOR rebuilds an instance through the Parcel constructor.
 */
package com.meituan.taxi.android.model.carinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TaxiCompany implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in the static block; stays null if that block is dispatched through PatchProxy.
     */
    public static final Creator<TaxiCompany> CREATOR;
    @SerializedName("companyId")
    public long companyId;
    @SerializedName("companyName")
    public String companyName;

    /**
     * Leaves companyId 0 and companyName null until fields are assigned, for example by Gson.
     */
    public TaxiCompany() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8bda88a9ffa5022514d4e5ec0b0d819c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8bda88a9ffa5022514d4e5ec0b0d819c", new Class[0], Void.TYPE);
        }
    }

    /**
     * Mirrors writeToParcel: readLong must come before readString, or the data written for the
     * name would be read as the id.
     */
    public TaxiCompany(Parcel parcel) {
        if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, "c6ea9ecbeeb10f4f37b177c582fc4c4a", 4611686018427387904L, new Class[]{Parcel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, "c6ea9ecbeeb10f4f37b177c582fc4c4a", new Class[]{Parcel.class}, Void.TYPE);
        } else {
            this.companyId = parcel.readLong();
            this.companyName = parcel.readString();
        }
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the parcel layout the Parcel constructor expects; a new field must be added at
     * the same position in both.
     */
    public void writeToParcel(Parcel dst, int flags) {
        if (PatchProxy.isSupport(new Object[]{dst, new Integer(flags)}, this, changeQuickRedirect, false, "986fcd4b08a01f98e1ad61d7162e7b82", 4611686018427387904L, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dst, new Integer(flags)}, this, changeQuickRedirect, false, "986fcd4b08a01f98e1ad61d7162e7b82", new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
        } else {
            dst.writeLong(this.companyId);
            dst.writeString(this.companyName);
        }
    }

    static {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, true, "ccd36621d052f2a3b7490b5ebafa3e76", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, true, "ccd36621d052f2a3b7490b5ebafa3e76", new Class[0], Void.TYPE);
            CREATOR = null;
        } else {
            CREATOR = new Creator<TaxiCompany>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public final TaxiCompany createFromParcel(Parcel src) {
                    // Delegates to the Parcel constructor, so the read order lives in one place.
                    return PatchProxy.isSupport(new Object[]{src}, this, changeQuickRedirect, false, "0b30a72fb7a20f6a5ecb0d2df10641ff", 4611686018427387904L, new Class[]{Parcel.class}, TaxiCompany.class) ? (TaxiCompany) PatchProxy.accessDispatch(new Object[]{src}, this, changeQuickRedirect, false, "0b30a72fb7a20f6a5ecb0d2df10641ff", new Class[]{Parcel.class}, TaxiCompany.class) : new TaxiCompany(src);
                }

                public final TaxiCompany[] newArray(int size) {
                    // Returns an array of the given size whose slots are all null.
                    return new TaxiCompany[size];
                }
            };
        }
    }
}
