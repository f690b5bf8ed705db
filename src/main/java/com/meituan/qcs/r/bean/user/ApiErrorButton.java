/*
 * Models one dialog button as a label message and a url, mapped from JSON by Gson. It is sent
 * through Parcels, including nested inside ApiCommonWindow. The Parcel constructor reads the two
 * strings in the order writeToParcel writes them, and CREATOR wraps that constructor. The
 * no-argument constructor gives empty strings rather than nulls. Each method can be replaced at
 * run time through the PatchProxy check at its top.
 */
package com.meituan.qcs.r.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ApiErrorButton implements Parcelable {

    public static ChangeQuickRedirect quickRedirect;
    @SerializedName("message")
    public String message;
    @SerializedName("url")
    public String url;
    /**
     * createFromParcel and newArray forward to readFromParcel and createArray; of these, only
     * readFromParcel carries a patch check.
     */
    public static final Creator<ApiErrorButton> CREATOR = new Creator<ApiErrorButton>() {
        public static ChangeQuickRedirect quickRedirect;

        @Override
        public ApiErrorButton createFromParcel(Parcel parcel) {
            return readFromParcel(parcel);
        }

        @Override
        public ApiErrorButton[] newArray(int i) {
            return createArray(i);
        }

        public ApiErrorButton readFromParcel(Parcel parcel) {
            Object[] objArr = {parcel};
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "877e21872c67acfd4afee6b6c67f8fac", 4611686018427387904L)) {
                return (ApiErrorButton) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "877e21872c67acfd4afee6b6c67f8fac");
            }
            return new ApiErrorButton(parcel);
        }

        public ApiErrorButton[] createArray(int i) {
            return new ApiErrorButton[i];
        }
    };

    /**
     * The order must match writeToParcel: message first, then url. A null written by writeString
     * comes back as null.
     */
    public ApiErrorButton(Parcel parcel) {
        Object[] objArr = {parcel};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ff8c4e2fd8680fd6379c8e0451a695f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ff8c4e2fd8680fd6379c8e0451a695f7");
            return;
        }
        this.message = parcel.readString();
        this.url = parcel.readString();
    }

    /**
     * These empty strings remain when Gson fills an object from JSON that lacks either key.
     */
    public ApiErrorButton() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "23676d5d69e1cf3dfee1843612e13876", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "23676d5d69e1cf3dfee1843612e13876");
            return;
        }
        this.message = "";
        this.url = "";
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Object[] objArr = {parcel, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "70042b5ca0c82c90133fca70a77444e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "70042b5ca0c82c90133fca70a77444e9");
            return;
        }
        // Any field added here must be read at the same point in the Parcel constructor. Otherwise
        // an enclosing ApiCommonWindow would read its content, title and type from shifted
        // positions.
        parcel.writeString(this.message);
        parcel.writeString(this.url);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
