/*
 * Gson fills the fields from JSON keys named by @SerializedName. For Parcel transport,
 * writeToParcel writes every field in one fixed order and the Parcel constructor reads them back
 * in that same order. Enums travel as their ordinal, with -1 standing for null. create and CREATOR
 * each build a new instance, one empty and one from a Parcel.
 */
package com.meituan.qcs.r.user.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.meituan.qcs.r.bean.user.AccountStatus;
import com.meituan.qcs.r.bean.user.DispatchType;

/**
 * Driver record mapped by Gson that can also travel in a Parcel. Only the getters for driverId,
 * portrait, phone, companyCode, accountStatus and dispatchType replace null with a default. The other getters
 * return the raw field.
 */
public class DefaultQcsDriver implements QcsDriver {
    public final static int TYPE_DEFAULT = 1;

    /**
     * Private, like the other fields whose getters substitute a default; an absent JSON key leaves
     * it null and getDriverId then returns an empty string.
     */
    @SerializedName("driverId")
    private String driverId;
    @SerializedName("portrait")
    private String portrait;
    @SerializedName("phone")
    private String phone;
    /**
     * The JSON key keeps the "is" prefix, so the server field must be named isWorkOn for Gson to
     * fill it.
     */
    @SerializedName("isWorkOn")
    private boolean isWorkOn;
    /**
     * A missing key leaves this null; getAccountStatus then reports UNKNOWN, and the Parcel form
     * writes -1.
     */
    @SerializedName("accountStatus")
    private AccountStatus accountStatus;
    @SerializedName("dispatchType")
    private DispatchType dispatchType;
    /**
     * The public fields from here on can be read directly, and their getters return the raw value,
     * so null reaches callers unchanged.
     */
    @SerializedName("userName")
    public String userName;
    @SerializedName("cityName")
    public String cityName;
    /**
     * Int fields keep 0 when the JSON has no such key, because Gson starts from the no-argument
     * constructor.
     */
    @SerializedName("cityId")
    public int cityId;
    @SerializedName("carBrandName")
    public String carBrandName;
    @SerializedName("carTypeName")
    public String carTypeName;
    @SerializedName("carPic")
    public String carPic;
    @SerializedName("color")
    public String color;
    @SerializedName("plateNo")
    public String plateNo;
    @SerializedName("auditStatus")
    public int auditStatus;
    @SerializedName("rejectReason")
    public String rejectReason;
    @SerializedName("carCityName")
    public String carCityName;
    @SerializedName("receiveDistance")
    public int receiveDistance;
    @SerializedName("mtId")
    public String mtId;
    @SerializedName("mtToken")
    public String mtToken;
    @SerializedName("banStatus")
    public int banStatus;
    @SerializedName("regStatus")
    public int regStatus;
    @SerializedName("providerId")
    public int providerId;
    @SerializedName("providerName")
    public String providerName;
    @SerializedName("providerCount")
    public int providerCount;
    @SerializedName("driverManagementType")
    public int driverManagementType;
    /**
     * The only public field whose getter replaces null, returning an empty string.
     */
    @SerializedName("companyCode")
    public String companyCode;


    //获取driverId
    @Override
    @NonNull
    public String getDriverId() { return driverId == null ? "" : driverId; }
    @Override
    public void setDriverId(String value) { driverId = value; }

    @Override
    public boolean isWorkOn() { return isWorkOn; }
    @Override
    public void setWorkOn(boolean value) { isWorkOn = value; }

    @Override
    @NonNull
    public AccountStatus getAccountStatus() { return accountStatus == null ? AccountStatus.UNKNOWN : accountStatus; }
    @Override
    public void setAccountStatus(AccountStatus value) { accountStatus = value; }

    @Override
    @NonNull
    public DispatchType getDispatchType() { return dispatchType == null ? DispatchType.ASSIGN : dispatchType; }
    @Override
    public void setDispatchType(DispatchType value) { dispatchType = value; }

    @Override
    public int getReceiveDistance() { return receiveDistance; }
    @Override
    public void setReceiveDistance(int value) { receiveDistance = value; }

    @Override
    @NonNull
    public String getPortrait() { return portrait == null ? "" : portrait; }
    @Override
    public void setPortrait(String value) { portrait = value; }

    @Override
    @NonNull
    public String getPhone() { return phone == null ? "" : phone; }
    @Override
    public void setPhone(String value) { phone = value; }

    @Override
    public String getUserName() { return userName; }
    @Override
    public void setUserName(String value) { userName = value; }

    @Override
    public int getDriverManagementType() { return driverManagementType; }
    @Override
    public void setDriverManagementType(int value) { driverManagementType = value; }

    @Override
    public void setCityName(String value) { cityName = value; }
    @Override
    public String getCityName() { return cityName; }

    @Override
    public void setCityId(int value) { cityId = value; }
    @Override
    public int getCityId() { return cityId; }

    @Override
    public void setCarBrandName(String value) { carBrandName = value; }
    @Override
    public String getCarBrandName() { return carBrandName; }

    @Override
    public void setCarTypeName(String value) { carTypeName = value; }
    @Override
    public String getCarTypeName() { return carTypeName; }

    @Override
    public void setCarPic(String value) { carPic = value; }
    @Override
    public String getCarPic() { return carPic; }

    @Override
    public void setColor(String value) { color = value; }
    @Override
    public String getColor() { return color; }

    @Override
    public void setPlateNo(String value) { plateNo = value; }
    @Override
    public String getPlateNo() { return plateNo; }

    @Override
    public void setRejectReason(String value) { rejectReason = value; }
    @Override
    public String getRejectReason() { return rejectReason; }

    @Override
    public String getCarCityName() { return carCityName; }
    @Override
    public void setCarCityName(String value) { carCityName = value; }

    @Override
    public void setAuditStatus(int value) { auditStatus = value; }
    @Override
    public int getAuditStatus() { return auditStatus; }

    @Override
    public void setRegStatus(int value) { regStatus = value; }
    @Override
    public int getRegStatus() { return regStatus; }

    @Override
    public void setBanStatus(int value) { banStatus = value; }
    @Override
    public int getBanStatus() { return banStatus; }

    @Override
    public void setMtId(String value) { mtId = value; }
    @Override
    public String getMtId() { return mtId; }

    @Override
    public void setMtToken(String value) { mtToken = value; }
    @Override
    public String getMtToken() { return mtToken; }

    @Override
    public void setProviderId(int value) { providerId = value; }
    @Override
    public int getProviderId() { return providerId; }

    @Override
    public void setProviderName(String value) { providerName = value; }
    @Override
    public String getProviderName() { return providerName; }

    @Override
    public int getProviderCount() { return providerCount; }
    @Override
    public void setProviderCount(int value) { providerCount = value; }

    @Override
    public String getCompanyCode() { return companyCode == null ? "" : companyCode; }
    @Override
    public void setCompanyCode(String value) { companyCode = value; }

    /**
     * Gson and create both rely on this no-argument constructor; every field starts at null, false
     * or 0.
     */
    public DefaultQcsDriver() { }

    /**
     * Returns the interface type, so callers depend only on QcsDriver.
     */
    public static QcsDriver create() {
        return new DefaultQcsDriver();
    }

    // 实现序列化
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format: the Parcel constructor must read the same types in
        // the same positions, so a new field needs matching lines at the same spot in both
        // methods.
        dest.writeString(this.driverId);
        dest.writeString(this.portrait);
        dest.writeString(this.phone);
        // Parcel has no boolean writer used here, so the flag goes as one byte, 1 or 0.
        dest.writeByte(this.isWorkOn ? (byte) 1 : (byte) 0);
        // Ordinals depend on the order of enum constants; writer and reader must see the same enum
        // order, or ordinal 2, for example, comes back as a different constant.
        dest.writeInt(accountStatus == null ? -1 : accountStatus.ordinal());
        dest.writeInt(dispatchType == null ? -1 : dispatchType.ordinal());
        dest.writeString(this.userName);
        dest.writeString(this.cityName);
        dest.writeInt(this.cityId);
        dest.writeString(this.carBrandName);
        dest.writeString(this.carTypeName);
        dest.writeString(this.carPic);
        dest.writeString(this.color);
        dest.writeString(this.plateNo);
        dest.writeInt(this.auditStatus);
        dest.writeString(this.rejectReason);
        dest.writeString(this.carCityName);
        dest.writeInt(this.receiveDistance);
        dest.writeString(this.mtId);
        dest.writeString(this.mtToken);
        dest.writeInt(this.banStatus);
        dest.writeInt(this.regStatus);
        dest.writeInt(this.providerId);
        dest.writeString(this.providerName);
        dest.writeInt(this.providerCount);
        // companyCode is written before driverManagementType, unlike their declaration order, and
        // the constructor reads them in this same order.
        dest.writeString(this.companyCode);
        dest.writeInt(this.driverManagementType);
    }

    /**
     * Reads exactly what writeToParcel wrote, field by field in the same order, so the copy
     * matches the sender, nulls included.
     */
    public DefaultQcsDriver(Parcel in) {
        this.driverId = in.readString();
        this.portrait = in.readString();
        this.phone = in.readString();
        // Any nonzero byte reads as true, matching the 1 written for true.
        this.isWorkOn = in.readByte() != 0;
        int tmpAccountStatus = in.readInt();
        // -1 becomes null again so the getter defaults apply after transport just as before it.
        this.accountStatus = tmpAccountStatus == -1 ? null : AccountStatus.values()[tmpAccountStatus];
        int tmpDispatchType = in.readInt();
        this.dispatchType = tmpDispatchType == -1 ? null : DispatchType.values()[tmpDispatchType];
        this.userName = in.readString();
        this.cityName = in.readString();
        this.cityId = in.readInt();
        this.carBrandName = in.readString();
        this.carTypeName = in.readString();
        this.carPic = in.readString();
        this.color = in.readString();
        this.plateNo = in.readString();
        this.auditStatus = in.readInt();
        this.rejectReason = in.readString();
        this.carCityName = in.readString();
        this.receiveDistance = in.readInt();
        this.mtId = in.readString();
        this.mtToken = in.readString();
        this.banStatus = in.readInt();
        this.regStatus = in.readInt();
        this.providerId = in.readInt();
        this.providerName = in.readString();
        this.providerCount = in.readInt();
        this.companyCode = in.readString();
        this.driverManagementType = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 because the Parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android looks up a static field named CREATOR to rebuild the object on the receiving side.
     */
    public static final Parcelable.Creator<DefaultQcsDriver> CREATOR = new Parcelable.Creator<DefaultQcsDriver>() {
        @Override
        public DefaultQcsDriver createFromParcel(Parcel source) {
            return new DefaultQcsDriver(source);
        }

        @Override
        public DefaultQcsDriver[] newArray(int size) {
            // The array elements start as null and are filled by the framework.
            return new DefaultQcsDriver[size];
        }
    };
}
