/*
 * Models a dialog window described by the server, with a title, body text, a type code and two
 * buttons. Gson fills it from JSON keys, and it moves between Android components as a Parcelable.
 * The no-argument constructor gives non-null defaults, and the Parcel constructor and
 * writeToParcel mirror each other field by field. CREATOR rebuilds instances through the Parcel
 * constructor. Each method first asks PatchProxy whether a patch replaces it; if so, it dispatches
 * there and skips its own body.
 */
package com.meituan.qcs.r.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ApiCommonWindow implements Parcelable {

    /**
     * Shared patch hook that every PatchProxy check in this class receives along with the method's
     * arguments.
     */
    public static ChangeQuickRedirect quickRedirect;
    @SerializedName("cancelButton")
    public ApiErrorButton cancelButton;
    @SerializedName("confirmButton")
    public ApiErrorButton confirmButton;
    @SerializedName("content")
    public String content;
    @SerializedName("title")
    public String title;
    @SerializedName("type")
    public int type;
    /**
     * Android uses this to rebuild instances. createFromParcel goes through readFromParcel so that
     * step can be patched, and newArray goes through createArray.
     */
    public static final Creator<ApiCommonWindow> CREATOR = new Creator<ApiCommonWindow>() {
        public static ChangeQuickRedirect quickRedirect;

        @Override
        public ApiCommonWindow createFromParcel(Parcel parcel) {
            return readFromParcel(parcel);
        }

        @Override
        public ApiCommonWindow[] newArray(int i) {
            return createArray(i);
        }

        public ApiCommonWindow readFromParcel(Parcel parcel) {
            Object[] objArr = {parcel};
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d3b88fd4c4ceef47b264960e32b97699", 4611686018427387904L)) {
                return (ApiCommonWindow) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d3b88fd4c4ceef47b264960e32b97699");
            }
            return new ApiCommonWindow(parcel);
        }

        public ApiCommonWindow[] createArray(int i) {
            return new ApiCommonWindow[i];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them: the two buttons, content,
     * title, then type. Changing either side alone shifts every later read. The ApiErrorButton
     * class loader lets readParcelable resolve the nested class named in the stream.
     */
    public ApiCommonWindow(Parcel parcel) {
        Object[] objArr = {parcel};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a1abc286f3e282165792cd0f68412e27", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a1abc286f3e282165792cd0f68412e27");
            return;
        }
        this.cancelButton = (ApiErrorButton) parcel.readParcelable(ApiErrorButton.class.getClassLoader());
        this.confirmButton = (ApiErrorButton) parcel.readParcelable(ApiErrorButton.class.getClassLoader());
        this.content = parcel.readString();
        this.title = parcel.readString();
        this.type = parcel.readInt();
    }

    /**
     * Gson uses a no-argument constructor when one exists, so JSON missing a key keeps these
     * defaults: empty buttons, empty strings and type 0 instead of nulls.
     */
    public ApiCommonWindow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "07a34915ac7dc9b5131985e8634e8af5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "07a34915ac7dc9b5131985e8634e8af5");
            return;
        }
        this.cancelButton = new ApiErrorButton();
        this.confirmButton = new ApiErrorButton();
        this.content = "";
        this.title = "";
        this.type = 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Object[] objArr = {parcel, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9f166db23b4cdc66daad905b5791a641", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9f166db23b4cdc66daad905b5791a641");
            return;
        }
        // Nested buttons receive the same flags. A null button is written as null and read back as
        // null.
        parcel.writeParcelable(this.cancelButton, i);
        parcel.writeParcelable(this.confirmButton, i);
        parcel.writeString(this.content);
        parcel.writeString(this.title);
        parcel.writeInt(this.type);
    }

    /**
     * Zero declares that the flattened form holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
