package com.meituan.qcs.r.module.bean.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The point where the passenger boards, when the server names one apart from the departure.
 */
public class BoardingPoint implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("name")
    public String name;
    @SerializedName("latitude")
    public double latitude;
    @SerializedName("longitude")
    public double longitude;

    @Override
    public String toString() {
        return "BoardingPoint{name=" + name + ", latitude=" + latitude + ", longitude=" + longitude + "}";
    }
}
