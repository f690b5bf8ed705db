/*
 * Carries a driver's token, user id, name, phone, city, car details, audit status and account
 * type. It converts them between an Android Parcel, a JSONObject and a passport User plus
 * DriverInfo pair. The Parcel constructor and writeToParcel must handle fields in the same order,
 * and readFromJSON and writeToJSON must use the same keys, or a round trip scrambles or drops
 * values. CREATOR and JSON_CREATOR build instances through the matching constructors. Most methods
 * first ask PatchProxy whether changeQuickRedirect takes the call; when it does, the normal body
 * is skipped.
 */
package com.meituan.taxi.android.model.knb;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.titansmodel.d_2;
import com.dianping.titansmodel.e;
import com.meituan.passport.pojo.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.model.rider.DriverInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The status, errorCode, errorMsg, result, token, unionId and userId fields used below are
 * inherited rather than declared in this class.
 */
public class UserInfoVO extends d_2 {

    /**
     * Rebuilds an instance on the receiving side of a Parcel, so the Parcel constructor's read
     * order must match writeToParcel's write order.
     */
    public static final Parcelable.Creator<UserInfoVO> CREATOR = new Parcelable.Creator<UserInfoVO>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final UserInfoVO createFromParcel(Parcel parcel) {
            // When no redirect claims the call, this delegates straight to the Parcel constructor.
            return PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, "e0cd262b98ff86c8d3426bbc41fe3b4e",
                    4611686018427387904L, new Class[]{Parcel.class},
                    UserInfoVO.class) ? (UserInfoVO) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, "e0cd262b98ff86c8d3426bbc41fe3b4e", new Class[]{Parcel.class},
                    UserInfoVO.class) : new UserInfoVO(parcel);
        }

        // Returns a new array of length i with every slot null, for the Parcel machinery to fill.
        @Override
        public final UserInfoVO[] newArray(int i) {
            return new UserInfoVO[i];
        }
    };

    /**
     * Counterpart of CREATOR for JSON: it goes through the JSONObject constructor, which leaves
     * all parsing to readFromJSON.
     */
    public static final e.a_2<UserInfoVO> JSON_CREATOR = new e.a_2<UserInfoVO>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public final UserInfoVO createFromJSON(JSONObject jSONObject) {
            return PatchProxy.isSupport(new Object[]{jSONObject}, this, changeQuickRedirect, false, "41df9a58c725f489605b34eeb98eb06c",
                    4611686018427387904L, new Class[]{JSONObject.class},
                    UserInfoVO.class) ? (UserInfoVO) PatchProxy.accessDispatch(new Object[]{jSONObject}, this, changeQuickRedirect, false, "41df9a58c725f489605b34eeb98eb06c", new Class[]{JSONObject.class},
                    UserInfoVO.class) : new UserInfoVO(jSONObject);
        }

        public final UserInfoVO[] newArray(int i) {
            return new UserInfoVO[i];
        }
    };
    public static ChangeQuickRedirect changeQuickRedirect;
    public String carBrandName;
    public String carPic;
    public String carTypeName;
    public String cityName;
    /**
     * Stays 0 when DriverInfo is null or when the JSON has no cityId key.
     */
    public int cityId;
    public String color;
    /**
     * Only the Parcel and JSON paths fill phone; the User/DriverInfo constructor never sets it.
     */
    public String phone;
    /**
     * Copied from DriverInfo.plateNO, whose field name differs in case, but stored under the key
     * plateNo in JSON.
     */
    public String plateNo;
    public String portrait;
    public String userName;
    /**
     * A value of 0 matches none of the listed states; it is what a missing auditStatus key or a
     * null DriverInfo produces.
     */
    public int auditStatus;//审核状态(1，审核通过 2,初审中 3,待复审 4,待修改资料 5,资料待修改且账户功能受限)
    public String rejectReason;//审核不通过原因
    /**
     * As with auditStatus, 0 here means the value was never supplied.
     */
    public int driverAccountType;//司机账号类型(1:自营,2:加盟,3:代理加盟)
    public String carCityName;//车辆归属城市

    /**
     * Leaves every field declared here at null or 0 unless the redirect runs instead.
     */
    public UserInfoVO() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "25cb28c5de84cc58ad6d76c7db670d76",
                4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "25cb28c5de84cc58ad6d76c7db670d76", new Class[0], Void.TYPE);
        }
    }

    /**
     * Reads 21 values in exactly the order writeToParcel wrote them. Parcel data has no keys, so
     * one read added, dropped or moved shifts every later field, for example putting a name into
     * phone.
     */
    public UserInfoVO(Parcel parcel) {
        if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, "d4baf90b224e461c9bbf13f3137f0a8d",
                4611686018427387904L, new Class[]{Parcel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, "d4baf90b224e461c9bbf13f3137f0a8d", new Class[]{Parcel.class}, Void.TYPE);
            // Returning here stops the normal reads from running after the redirected call has
            // handled the Parcel.
            return;
        }
        this.status = parcel.readString();
        this.errorCode = parcel.readInt();
        this.errorMsg = parcel.readString();
        this.result = parcel.readString();
        this.token = parcel.readString();
        this.unionId = parcel.readString();
        this.userId = parcel.readString();
        this.userName = parcel.readString();
        this.phone = parcel.readString();
        this.portrait = parcel.readString();
        this.cityName = parcel.readString();
        cityId = parcel.readInt();
        this.carBrandName = parcel.readString();
        this.carTypeName = parcel.readString();
        this.carPic = parcel.readString();
        this.color = parcel.readString();
        this.plateNo = parcel.readString();
        this.auditStatus = parcel.readInt();
        this.rejectReason = parcel.readString();
        this.driverAccountType = parcel.readInt();
        this.carCityName = parcel.readString();
    }

    /**
     * All parsing goes through readFromJSON, so a null JSONObject yields an instance whose fields
     * keep their defaults.
     */
    public UserInfoVO(JSONObject jSONObject) {
        if (PatchProxy.isSupport(new Object[]{jSONObject}, this, changeQuickRedirect, false, "76de77600cbf597e5eaed18a0cc7c9a6",
                4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jSONObject}, this, changeQuickRedirect, false, "76de77600cbf597e5eaed18a0cc7c9a6", new Class[]{JSONObject.class}, Void.TYPE);
        } else {
            readFromJSON(jSONObject);
        }
    }


    /**
     * Merges two sources: user supplies token and a stringified userId (id 42 becomes "42"), and
     * coreInfo supplies the profile and car fields. Either argument may be null, which leaves its
     * fields unset. For example, a null user with a DriverInfo gives names and car data but null
     * token and userId. Status, errorCode, errorMsg, result, unionId and phone are never set here.
     */
    public UserInfoVO(User user, DriverInfo coreInfo) {
        if (PatchProxy.isSupport(new Object[]{user, coreInfo}, this, changeQuickRedirect, false, "50bcd5ef9132a2a575413a0b32e29240",
                4611686018427387904L, new Class[]{User.class, DriverInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{user, coreInfo}, this, changeQuickRedirect, false, "50bcd5ef9132a2a575413a0b32e29240", new Class[]{User.class, DriverInfo.class}, Void.TYPE);
            return;
        }
        if (user != null) {
            this.token = user.token;
            this.userId = String.valueOf(user.id);
        }

        if (coreInfo != null) {
            this.userName = coreInfo.name;
            this.portrait = coreInfo.portrait;
            this.cityName = coreInfo.cityName;
            this.cityId = coreInfo.cityId;
            this.carBrandName = coreInfo.carBrandName;
            this.carTypeName = coreInfo.carTypeName;
            this.carPic = coreInfo.carPic;
            this.color = coreInfo.color;
            this.plateNo = coreInfo.plateNO;
            this.auditStatus = coreInfo.auditStatus;
            this.rejectReason = coreInfo.rejectReason;
            this.driverAccountType = coreInfo.driverAccountType;
            this.carCityName = coreInfo.carCityName;
        }
    }

    /**
     * Zero declares that the Parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * optString and optInt never throw on missing keys: a missing string becomes an empty string
     * and a missing int becomes 0. A numeric string still converts, so {"cityId":"12"} gives
     * cityId 12. A null jSONObject leaves every field as it was.
     */
    @Override
    public void readFromJSON(JSONObject jSONObject) {
        if (PatchProxy.isSupport(new Object[]{jSONObject}, this, changeQuickRedirect, false, "18ba10535888e3cc760986da244c467e",
                4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jSONObject}, this, changeQuickRedirect, false, "18ba10535888e3cc760986da244c467e", new Class[]{JSONObject.class}, Void.TYPE);
        } else if (jSONObject != null) {
            this.status = jSONObject.optString("status");
            this.errorCode = jSONObject.optInt("errorCode");
            this.errorMsg = jSONObject.optString("errorMsg");
            this.result = jSONObject.optString("result");
            this.token = jSONObject.optString("token");
            this.unionId = jSONObject.optString("unionId");
            this.userId = jSONObject.optString("userId");
            this.userName = jSONObject.optString("userName");
            this.phone = jSONObject.optString("phone");
            this.portrait = jSONObject.optString("portrait");
            this.cityName = jSONObject.optString("cityName");
            this.cityId = jSONObject.optInt("cityId");
            this.carBrandName = jSONObject.optString("carBrandName");
            this.carTypeName = jSONObject.optString("carTypeName");
            this.carPic = jSONObject.optString("carPic");
            this.color = jSONObject.optString("color");
            this.plateNo = jSONObject.optString("plateNo");
            this.auditStatus = jSONObject.optInt("auditStatus");
            this.rejectReason = jSONObject.optString("rejectReason");
            this.driverAccountType = jSONObject.optInt("driverAccountType");
            this.carCityName = jSONObject.optString("carCityName");
        }

    }

    /**
     * Builds a fresh JSONObject and fills it through the overload below, so both share one key
     * list.
     */
    @Override
    public JSONObject writeToJSON() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dfa5a26e993486e5f46760d0fcbf2ee6",
                4611686018427387904L, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dfa5a26e993486e5f46760d0fcbf2ee6", new Class[0], JSONObject.class);
        }
        JSONObject jSONObject = new JSONObject();
        writeToJSON(jSONObject);
        return jSONObject;
    }

    /**
     * Writes the same 21 keys that readFromJSON reads, so the two lists must change together. On
     * Android, put with a null value removes the key, so null string fields are left out and come
     * back from readFromJSON as empty strings.
     */
    @Override
    public void writeToJSON(JSONObject jSONObject) {
        if (PatchProxy.isSupport(new Object[]{jSONObject}, this, changeQuickRedirect, false, "95998a4a525c0f1943a35bee565577e8",
                4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jSONObject}, this, changeQuickRedirect, false, "95998a4a525c0f1943a35bee565577e8", new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // The catch swallows JSONException, so a failing put leaves jSONObject holding only the
        // keys written before it and the caller gets no signal.
        try {
            jSONObject.put("status", this.status);
            jSONObject.put("errorCode", this.errorCode);
            jSONObject.put("errorMsg", this.errorMsg);
            jSONObject.put("result", this.result);
            jSONObject.put("token", this.token);
            jSONObject.put("unionId", this.unionId);
            jSONObject.put("userId", this.userId);
            jSONObject.put("userName", this.userName);
            jSONObject.put("phone", this.phone);
            jSONObject.put("portrait", this.portrait);
            jSONObject.put("cityName", this.cityName);
            jSONObject.put("cityId", this.cityId);
            jSONObject.put("carBrandName", this.carBrandName);
            jSONObject.put("carTypeName", this.carTypeName);
            jSONObject.put("carPic", this.carPic);
            jSONObject.put("color", this.color);
            jSONObject.put("plateNo", this.plateNo);
            jSONObject.put("auditStatus", this.auditStatus);
            jSONObject.put("rejectReason", this.rejectReason);
            jSONObject.put("driverAccountType", this.driverAccountType);
            jSONObject.put("carCityName", this.carCityName);

        } catch (JSONException e) {
        }
    }

    /**
     * Writes in the exact order the Parcel constructor reads; the flags argument i is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, "57560553d575181a867657027959bf97",
                4611686018427387904L, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, "57560553d575181a867657027959bf97", new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The first seven values are the inherited fields, and they come before the driver fields
        // in both this method and the Parcel constructor.
        parcel.writeString(this.status);
        parcel.writeInt(this.errorCode);
        parcel.writeString(this.errorMsg);
        parcel.writeString(this.result);
        parcel.writeString(this.token);
        parcel.writeString(this.unionId);
        parcel.writeString(this.userId);
        parcel.writeString(this.userName);
        parcel.writeString(this.phone);
        parcel.writeString(this.portrait);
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
    }
}
