/*
 * Carries a driver's registration record as 19 public fields, each mapped by Gson to a JSON key
 * equal to its name, and can be Java-serialized. toFieldMap copies every field into a new HashMap
 * under that same key.
 */
package com.meituan.taxi.android.model.carinfo;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RegisterDriverInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Declared explicitly so the stream version does not shift when compatible field changes are
     * made; incompatible changes need a new value.
     */
    private static final long serialVersionUID = 1L;
    @SerializedName("name")
    public String name;
    @SerializedName("idCardNO")
    public String idCardNO;
    @SerializedName("driverLicensePic")
    public String driverLicensePic;
    @SerializedName("driverLicenseBegin")
    public String driverLicenseBegin;
    /**
     * cityId and companyId are primitives, so an unset id is 0 rather than null.
     */
    @SerializedName("cityId")
    public long cityId;
    @SerializedName("cityName")
    public String cityName;
    @SerializedName("companyId")
    public long companyId;
    @SerializedName("companyName")
    public String companyName;
    @SerializedName("plateNO")
    public String plateNO;
    @SerializedName("carPic")
    public String carPic;
    @SerializedName("carLicensePic")
    public String carLicensePic;
    @SerializedName("carRegisterTime")
    public String carRegisterTime;
    @SerializedName("carOwner")
    public String carOwner;
    @SerializedName("inspectCardCode")
    public String inspectCardCode;
    @SerializedName("inspectCardPic")
    public String inspectCardPic;
    @SerializedName("jobQualificationCode")
    public String jobQualificationCode;
    @SerializedName("jobQualificationPic")
    public String jobQualificationPic;
    @SerializedName("drivingPermissionCode")
    public String drivingPermissionCode;
    @SerializedName("drivingPermissionPic")
    public String drivingPermissionPic;

    /**
     * Leaves all strings null and both ids 0.
     */
    public RegisterDriverInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "992a9af522d5d13aa24e8f390c8c9165", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "992a9af522d5d13aa24e8f390c8c9165", new Class[0], Void.TYPE);
        }
    }

    /**
     * Builds a new map on each call, so callers may change it without touching this object. Every
     * key is present even when its value is null: an unset plateNO appears as plateNO mapped to
     * null. The two long ids are boxed to Long, so cityId 0 comes out as Long 0, not as a missing
     * key.
     */
    public Map<String, Object> toFieldMap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "37271e4b71476db9b5b491b146cf102d", 4611686018427387904L, new Class[0], Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "37271e4b71476db9b5b491b146cf102d", new Class[0], Map.class);
        } else {
            // Keys must match the SerializedName values above; a field added to the class needs a
            // put here too, or it is left out of the map.
            Map<String, Object> param = new HashMap();
            param.put("name", this.name);
            param.put("idCardNO", this.idCardNO);
            param.put("driverLicensePic", this.driverLicensePic);
            param.put("driverLicenseBegin", this.driverLicenseBegin);
            param.put("cityId", this.cityId);
            param.put("cityName", this.cityName);
            param.put("plateNO", this.plateNO);
            param.put("carPic", this.carPic);
            param.put("carLicensePic", this.carLicensePic);
            param.put("companyId", this.companyId);
            param.put("companyName", this.companyName);
            param.put("carRegisterTime", this.carRegisterTime);
            param.put("carOwner", this.carOwner);
            param.put("inspectCardCode", this.inspectCardCode);
            param.put("inspectCardPic", this.inspectCardPic);
            param.put("jobQualificationCode", this.jobQualificationCode);
            param.put("jobQualificationPic", this.jobQualificationPic);
            param.put("drivingPermissionCode", this.drivingPermissionCode);
            param.put("drivingPermissionPic", this.drivingPermissionPic);
            return param;
        }
    }
}
