/*
 * Concrete driver model whose fields carry Gson @SerializedName keys for JSON mapping and which
 * can be copied through an Android Parcel. Getters turn a null driver id, phone or portrait into
 * an empty string, a null account status into UNKNOWN and a null dispatch type into ASSIGN, while
 * the other strings are returned as stored and may be null. writeToParcel and the Parcel
 * constructor share one field order and one set of types, and both enums travel as ordinals with
 * -1 standing for null. Like the service facade, the constructors, the factory, the creator and
 * writeToParcel each start with a PatchProxy check that can divert the call.
 */
package com.meituan.qcs.r.user.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.meituan.qcs.r.bean.user.AccountStatus;
import com.meituan.qcs.r.bean.user.DispatchType;
import com.meituan.qcs.r.user.api.model.QcsDriver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DefaultQcsDriver implements QcsDriver {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Required by the Parcelable contract; it is set in the static block and stays null if the
     * PatchProxy branch runs there.
     */
    public static final Parcelable.Creator<DefaultQcsDriver> CREATOR;
    /**
     * Private, unlike most fields here, and read only through a getter that substitutes
     * AccountStatus.UNKNOWN for null.
     */
    @SerializedName("accountStatus")
    private AccountStatus accountStatus;
    /**
     * Public with no setter, so in this class it changes only through direct field access or the
     * Parcel constructor.
     */
    @SerializedName("auditStatus")
    public int auditStatus;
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
    /**
     * Null means unset: getDispatchType reports ASSIGN in that case, while writeToParcel writes
     * -1.
     */
    @SerializedName("dispatchType")
    private DispatchType dispatchType;
    /**
     * driverId, phone and portrait may hold null; their getters return an empty string instead.
     */
    @SerializedName("driverId")
    private String driverId;
    @SerializedName("phone")
    private String phone;
    @SerializedName("plateNo")
    public String plateNo;
    @SerializedName("portrait")
    private String portrait;
    @SerializedName("receiveDistance")
    public int receiveDistance;
    /**
     * Has a getter but no setter, like auditStatus.
     */
    @SerializedName("rejectReason")
    public String rejectReason;
    @SerializedName("userName")
    public String userName;
    /**
     * The JSON key is isWorkOn but the field is workOn; inside a Parcel the boolean travels as one
     * byte.
     */
    @SerializedName("isWorkOn")
    private boolean workOn;

    static {
        // A local variable is used so that CREATOR, which is static final, is assigned exactly
        // once at the end, whichever branch runs.
        Parcelable.Creator<DefaultQcsDriver> creator = null;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "5e776ed87b1d284d3c03fae60265a211", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "5e776ed87b1d284d3c03fae60265a211", new Class[0], Void.TYPE);
        } else {
            // Android uses this creator to rebuild instances, and it hands the Parcel to the
            // Parcel constructor.
            creator = new Parcelable.Creator<DefaultQcsDriver>() {
                // Instance field that shadows the class's static changeQuickRedirect inside this
                // creator, so the creator's checks use their own hook.
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final DefaultQcsDriver createFromParcel(Parcel parcel) {
                    return PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, "10994ff6c8b12cb5082d7cbe925a67d3", 4611686018427387904L, new Class[]{Parcel.class}, DefaultQcsDriver.class) ? (DefaultQcsDriver) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, "10994ff6c8b12cb5082d7cbe925a67d3", new Class[]{Parcel.class}, DefaultQcsDriver.class) : new DefaultQcsDriver(parcel);
                }

                @Override
                public final DefaultQcsDriver[] newArray(int size) {
                    // Returns an array of nulls of the requested length, as the Parcelable.Creator
                    // contract expects.
                    return new DefaultQcsDriver[size];
                }
            };
        }
        CREATOR = creator;
    }

    /**
     * Returns the interface type; each field starts at its Java default (null, 0 or false) unless
     * PatchProxy supplies the object.
     */
    public static QcsDriver create() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "b1cf38edfb6d2ba66a2a6dc51200c815", 4611686018427387904L, new Class[0], QcsDriver.class) ? (QcsDriver) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "b1cf38edfb6d2ba66a2a6dc51200c815", new Class[0], QcsDriver.class) : new DefaultQcsDriver();
    }

    @Override
    @NonNull
    public final String getDriverId() {
        // The null-to-empty fallback backs the @NonNull contract of QcsDriver; the field itself
        // stays null, so writeToParcel still writes null.
        return this.driverId == null ? "" : this.driverId;
    }

    @Override
    public final void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    @Override
    public final int getCityId() {
        return this.cityId;
    }

    @Override
    public final void setCityId(int cityId) {
        this.cityId = cityId;
    }

    @Override
    @NonNull
    public final String getPhone() {
        return this.phone == null ? "" : this.phone;
    }

    @Override
    public final void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    @NonNull
    public final String getPortrait() {
        return this.portrait == null ? "" : this.portrait;
    }

    @Override
    public final void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    @Override
    public final boolean isWorkOn() {
        return this.workOn;
    }

    @Override
    public final void setWorkOn(boolean workOn) {
        this.workOn = workOn;
    }

    @Override
    @NonNull
    public final AccountStatus getAccountStatus() {
        // Example: an object from create() reports UNKNOWN until setAccountStatus receives a
        // value, and passing null to the setter brings the fallback back.
        return this.accountStatus == null ? AccountStatus.UNKNOWN : this.accountStatus;
    }

    @Override
    public final void setAccountStatus(AccountStatus accountStatus) {
        this.accountStatus = accountStatus;
    }

    @Override
    @NonNull
    public final DispatchType getDispatchType() {
        // Falls back to ASSIGN, so an unset dispatch type reads the same as an explicit ASSIGN.
        return this.dispatchType == null ? DispatchType.ASSIGN : this.dispatchType;
    }

    @Override
    public final void setDispatchType(DispatchType dispatchType) {
        this.dispatchType = dispatchType;
    }

    @Override
    public final String getUserName() {
        return this.userName;
    }

    @Override
    public final void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public final String getCityName() {
        return this.cityName;
    }

    @Override
    public final void setCityName(String cityName) {
        this.cityName = cityName;
    }

    @Nullable
    @Override
    public final String getCarBrandName() {
        return this.carBrandName;
    }

    @Override
    public final void setCarBrandName(String carBrandName) {
        this.carBrandName = carBrandName;
    }

    @Nullable
    @Override
    public final String getCarTypeName() {
        return this.carTypeName;
    }

    @Override
    public final void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    @Nullable
    @Override
    public final String getCarPic() {
        return this.carPic;
    }

    @Override
    public final void setCarPic(String carPic) {
        this.carPic = carPic;
    }

    @Nullable
    @Override
    public final String getColor() {
        return this.color;
    }

    @Override
    public final void setColor(String carColor) {
        this.color = carColor;
    }

    @Nullable
    @Override
    public final String getPlateNo() {
        return this.plateNo;
    }

    @Override
    public final void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    /**
     * No setter exists; the value changes only through the public field or the Parcel constructor.
     */
    @Nullable
    @Override
    public final String getRejectReason() {
        return this.rejectReason;
    }

    @Nullable
    @Override
    public final String getCarCityName() {
        return this.carCityName;
    }

    @Override
    public final void setCarCityName(String carCityName) {
        this.carCityName = carCityName;
    }

    @Override
    public final int getAuditStatus() {
        return this.auditStatus;
    }

    @Override
    public final int getReceiveDistance() {
        return this.receiveDistance;
    }

    @Override
    public final void setReceiveDistance(int receiveDistance) {
        this.receiveDistance = receiveDistance;
    }

    /**
     * Initializes no field, so every value keeps its Java default.
     */
    public DefaultQcsDriver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0fee74f35649f59a1565d578a746b8b2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0fee74f35649f59a1565d578a746b8b2", new Class[0], Void.TYPE);
        }
    }

    @Override
    public int describeContents() {
        // 0 means the parcel content contains no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Declared before the PatchProxy check; it stays -1 when dispatchType is null, the same
        // sentinel used for accountStatus.
        int dispatchOrdinal = -1;
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, "7926c65e178fe1f3bb4fda1fbd214b84", 4611686018427387904L, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, "7926c65e178fe1f3bb4fda1fbd214b84", new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            // When the call is dispatched, none of the field writes below run.
            return;
        }
        byte workOnByte;
        // This order is the wire format the Parcel constructor reads back: driverId, portrait,
        // phone, the workOn byte, two enum ordinals, userName, cityName, cityId, four car strings
        // and plateNo, auditStatus, rejectReason, carCityName, then receiveDistance. Adding or
        // moving a field means changing both methods in the same way.
        parcel.writeString(this.driverId);
        parcel.writeString(this.portrait);
        parcel.writeString(this.phone);
        // The boolean is encoded as a byte: true becomes 1 and false becomes 0.
        if (this.workOn) {
            workOnByte = (byte) 1;
        } else {
            workOnByte = (byte) 0;
        }
        parcel.writeByte(workOnByte);
        // Enums travel as their ordinal, with -1 for null; for example, the second AccountStatus
        // constant writes 1. Reordering an enum's constants changes what a written ordinal reads
        // back as.
        parcel.writeInt(this.accountStatus == null ? -1 : this.accountStatus.ordinal());
        if (this.dispatchType != null) {
            dispatchOrdinal = this.dispatchType.ordinal();
        }
        parcel.writeInt(dispatchOrdinal);
        parcel.writeString(this.userName);
        parcel.writeString(this.cityName);
        // An int sits between cityName and carBrandName in the run of strings, so the reader must
        // read it at the same position.
        parcel.writeInt(this.cityId);
        parcel.writeString(this.carBrandName);
        parcel.writeString(this.carTypeName);
        parcel.writeString(this.carPic);
        parcel.writeString(this.color);
        parcel.writeString(this.plateNo);
        parcel.writeInt(this.auditStatus);
        parcel.writeString(this.rejectReason);
        parcel.writeString(this.carCityName);
        parcel.writeInt(this.receiveDistance);
    }

    /**
     * Reads values back in exactly the order writeToParcel wrote them; any mismatch shifts every
     * later read.
     */
    public DefaultQcsDriver(Parcel in) {
        DispatchType dispatchType = null;
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "9ec42e1864738992bf78e5f904e3deb8", 4611686018427387904L, new Class[]{Parcel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "9ec42e1864738992bf78e5f904e3deb8", new Class[]{Parcel.class}, Void.TYPE);
            // On this path no field is read, so all fields keep their Java defaults.
            return;
        }
        this.driverId = in.readString();
        this.portrait = in.readString();
        this.phone = in.readString();
        // Any nonzero byte reads as true, so the 1 written for true maps back to workOn = true.
        int readValue = in.readByte();
        boolean isWorkOn = false;
        if (readValue != 0) {
            isWorkOn = true;
        }
        this.workOn = isWorkOn;
        readValue = in.readInt();
        // -1 restores null, so getAccountStatus again reports UNKNOWN; any other value indexes
        // AccountStatus.values(), so it must be a valid ordinal for the enum as currently
        // declared.
        this.accountStatus = readValue == -1 ? null : AccountStatus.values()[readValue];
        int tmpDispatchType = in.readInt();
        // Same -1 convention as accountStatus; the local stays null, so getDispatchType then
        // reports ASSIGN.
        if (tmpDispatchType != -1) {
            dispatchType = DispatchType.values()[tmpDispatchType];
        }
        this.dispatchType = dispatchType;
        this.userName = in.readString();
        this.cityName = in.readString();
        // cityId is read between cityName and carBrandName, matching its position in
        // writeToParcel.
        this.cityId = in.readInt();
        this.carBrandName = in.readString();
        this.carTypeName = in.readString();
        this.carPic = in.readString();
        this.color = in.readString();
        this.plateNo = in.readString();
        this.auditStatus = in.readInt();
        this.rejectReason = in.readString();
        this.carCityName = in.readString();
        // The last value written, so this read consumes the final field of the record.
        this.receiveDistance = in.readInt();
    }
}
