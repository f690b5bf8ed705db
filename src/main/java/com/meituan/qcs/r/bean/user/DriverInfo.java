/*
 * Carries a driver's profile and vehicle details as received through Gson, and moves them between
 * Android components as a Parcelable. The Parcel constructor and writeToParcel list the same
 * twenty fields in the same order, which differs from the declaration order. CREATOR builds
 * instances through the Parcel constructor. The no-argument constructor sets nothing, so strings
 * start null and numbers zero until Gson or the caller fills them. Methods with a PatchProxy check
 * run a registered patch instead of their own body.
 */
package com.meituan.qcs.r.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DriverInfo implements Parcelable {

    public static final int MODE_ALTERNATE = 1;
    public static final int MODE_DEFAULT = 0;
    public static final String NOT_AVAILABLE = "N/A";
    public static ChangeQuickRedirect quickRedirect;
    @SerializedName("auditStatus")
    public int auditStatus;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("carBrandName")
    public String carBrandName;
    @SerializedName("carCityName")
    public String carCityName;
    @SerializedName("carPic")
    public String carPic;
    @SerializedName("carTypeName")
    public String carTypeName;
    @SerializedName("cityId")
    public int cityId;
    @SerializedName("cityName")
    public String cityName;
    @SerializedName("color")
    public String color;
    @SerializedName("cooperateDriverType")
    public int cooperateDriverType;
    @SerializedName("customerRating")
    public String customerRating;
    @SerializedName("driverAccountType")
    public int driverAccountType;
    @SerializedName("driverManagementType")
    public int driverManagementType;
    @SerializedName("driverTag")
    public String driverTag;
    @SerializedName("name")
    public String name;
    @SerializedName("orderPercent")
    public String orderPercent;
    @SerializedName("phone")
    public String phone;
    @SerializedName("plateNo")
    public String plateNo;
    @SerializedName("portrait")
    public String portrait;
    @SerializedName("rejectReason")
    public String rejectReason;
    /**
     * createFromParcel routes through readFromParcel, which may be patched, and newArray through
     * createArray.
     */
    public static final Creator<DriverInfo> CREATOR = new Creator<DriverInfo>() {
        public static ChangeQuickRedirect quickRedirect;

        @Override
        public DriverInfo createFromParcel(Parcel parcel) {
            return readFromParcel(parcel);
        }

        @Override
        public DriverInfo[] newArray(int i) {
            return createArray(i);
        }

        public DriverInfo readFromParcel(Parcel parcel) {
            Object[] objArr = {parcel};
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d7fbf18447caa4fabf4832854788977b", 4611686018427387904L)) {
                return (DriverInfo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d7fbf18447caa4fabf4832854788977b");
            }
            return new DriverInfo(parcel);
        }

        public DriverInfo[] createArray(int i) {
            return new DriverInfo[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads fifteen strings and five ints in the order writeToParcel writes them. For example,
     * cityId is read sixth, right after cityName, because it is written there. Reordering only one
     * side hands values to the wrong fields from that point on.
     */
    public DriverInfo(Parcel parcel) {
        Object[] objArr = {parcel};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0530115d8fac0307b693d2ce4e3de056", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0530115d8fac0307b693d2ce4e3de056");
            return;
        }
        this.name = parcel.readString();
        this.phone = parcel.readString();
        this.portrait = parcel.readString();
        this.driverTag = parcel.readString();
        this.cityName = parcel.readString();
        this.cityId = parcel.readInt();
        this.carBrandName = parcel.readString();
        this.carTypeName = parcel.readString();
        this.carPic = parcel.readString();
        this.color = parcel.readString();
        this.plateNo = parcel.readString();
        this.auditStatus = parcel.readInt();
        this.rejectReason = parcel.readString();
        this.driverAccountType = parcel.readInt();
        this.carCityName = parcel.readString();
        this.customerRating = parcel.readString();
        this.orderPercent = parcel.readString();
        this.cooperateDriverType = parcel.readInt();
        this.driverManagementType = parcel.readInt();
        this.avatar = parcel.readString();
    }

    /**
     * Gson calls this when parsing, so any key absent from the response leaves its field null or
     * 0.
     */
    public DriverInfo() {
    }

    /**
     * A new field must be appended here and at the same position in the Parcel constructor. Only
     * strings and ints are written, so the flags argument has no nested objects to reach.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Object[] objArr = {parcel, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2f737e181b696c7e9344531245c80923", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2f737e181b696c7e9344531245c80923");
            return;
        }
        parcel.writeString(this.name);
        parcel.writeString(this.phone);
        parcel.writeString(this.portrait);
        parcel.writeString(this.driverTag);
        parcel.writeString(this.cityName);
        parcel.writeInt(this.cityId);
        parcel.writeString(this.carBrandName);
        parcel.writeString(this.carTypeName);
        parcel.writeString(this.carPic);
        parcel.writeString(this.color);
        parcel.writeString(this.plateNo);
        parcel.writeInt(this.auditStatus);
        parcel.writeString(this.rejectReason);
        parcel.writeInt(this.driverAccountType);
        parcel.writeString(this.carCityName);
        parcel.writeString(this.customerRating);
        parcel.writeString(this.orderPercent);
        parcel.writeInt(this.cooperateDriverType);
        parcel.writeInt(this.driverManagementType);
        parcel.writeString(this.avatar);
    }
}
