/*
 * Gathers what Gson reads about one order: status, passenger contact, price rows, payment, travel
 * route, cancellation and review details. It is Serializable, so any non-null nested object it
 * holds must itself be serializable for Java serialization of an OrderInfo to succeed. Getters and
 * setters cover six of the fields. The rest are read and written directly as public fields.
 */
package com.meituan.taxi.android.model.order;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.model.evaluation.EvaluationInfo;

import java.io.Serializable;
import java.util.List;

public class OrderInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1;
    @SerializedName("arriveDepDeadline")
    public String arriveDepDeadline;
    @SerializedName("arrivePassengerLocationTime")
    public int arrivePassengerLocationTime;
    @SerializedName("customerStar")
    public String customerStar;
    @SerializedName("orderCancelInfo")
    public OrderCancelInfo orderCancelInfo;
    @SerializedName("orderId")
    public String orderId;
    @SerializedName("orderStatus")
    public int orderStatus;
    @SerializedName("passengerPhone")
    public String passengerPhone;
    @SerializedName("passengerPortrait")
    public String passengerPortrait;
    @SerializedName("payInfo")
    public PayInfo payInfo;
    /**
     * Ordered name/value rows as they appear in the JSON. The list is null when the key is absent.
     */
    @SerializedName("priceShowList")
    public List<PriceShow> priceShowList;
    @SerializedName("responsibility")
    public int responsibility;
    @SerializedName("reviewInfo")
    public EvaluationInfo reviewInfo;
    @SerializedName("travelInfo")
    public TravelInfo travelInfo;

    /**
     * Fields stay at Java defaults until Gson fills them; nested objects and the price list stay
     * null unless present in the JSON.
     */
    public OrderInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cab93da59c84d2c58a042d1520e6c2da", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cab93da59c84d2c58a042d1520e6c2da", new Class[0], Void.TYPE);
        }
    }

    /**
     * Accessors and mutators below read or assign the field directly, with no checks or PatchProxy
     * dispatch.
     */
    public String getOrderId() {
        return this.orderId;
    }

    public int getOrderStatus() {
        return this.orderStatus;
    }

    public String getPassengerPhone() {
        return this.passengerPhone;
    }

    public String getPassengerPortrait() {
        return this.passengerPortrait;
    }

    public PayInfo getPayInfo() {
        return this.payInfo;
    }

    public TravelInfo getTravelInfo() {
        return this.travelInfo;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPassengerPhone(String passengerPhone) {
        this.passengerPhone = passengerPhone;
    }

    public void setPassengerPortrait(String passengerPortrait) {
        this.passengerPortrait = passengerPortrait;
    }

    public void setPayInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    public void setTravelInfo(TravelInfo travelInfo) {
        this.travelInfo = travelInfo;
    }
}
