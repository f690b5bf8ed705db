/*
 * Holds the driver's status as Gson parses it: each field is bound to the JSON key named in its
 * @SerializedName, so renaming a Java field leaves the wire format alone, but changing an
 * annotation value breaks parsing. A key missing from the JSON leaves its field at the Java
 * default of 0, false or null, and nothing here checks the values.
 */
package com.meituan.qcs.r.bean.user;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The driver's status as the server returns it: work and account state, the order under way and
 * the home page's data board.
 */
public class DriverStatus implements Serializable {
    /**
     * Fixed so that Java-serialized instances stay readable after fields are added or removed;
     * change it only to reject older serialized data.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The JSON key is riderId while the field is driverId.
     */
    @SerializedName("riderId")
    public String driverId;
    @SerializedName("workStatus")
    public int workStatus;
    @SerializedName("regStatus")
    public int regStatus;
    @SerializedName("auditStatus")
    public int auditStatus;
    @SerializedName("newBanStatus")
    public int newBanStatus;
    @SerializedName("dispatchType")
    public String dispatchType;
    @SerializedName("receiveDistance")
    public int receiveDistance;
    @SerializedName("underwayOrderId")
    public String underwayOrderId;
    @SerializedName("nextOrderId")
    public String nextOrderId;
    @SerializedName("waitRetry")
    public int waitRetry;
    @SerializedName("driverNavProvider")
    public String driverNavProvider;
    @SerializedName("usingProviderInfo")
    public ProviderInfo usingProviderInfo;
    @SerializedName("canSelectProviderSize")
    public int canSelectProviderSize;
    @SerializedName("isCurrentInDirectOrder")
    public boolean isCurrentInDirectOrder;
    @SerializedName("dataBoardList")
    public List<ApiToastData> dataBoardList;
    @SerializedName("legalAgreementSignature")
    public String legalAgreementSignature;
    @SerializedName("locationCityId")
    public String locationCityId;
    @SerializedName("locationCityName")
    public String locationCityName;
    @SerializedName("isLocationCityOpen")
    public boolean isLocationCityOpen;
}
