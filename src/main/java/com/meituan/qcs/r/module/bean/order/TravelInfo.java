/*
 * Gson maps each field to the JSON key in its @SerializedName. A trip has three places (departure,
 * destination and the navigation target), each with a display text and coordinates, plus an
 * optional boarding point and two scene-model strings.
 */
package com.meituan.qcs.r.module.bean.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Where a trip starts and ends, and where the driver is sent now (the navigation target, which a
 * destination change moves). Coordinates absent from the JSON stay 0.0.
 */
public class TravelInfo implements Serializable {
    /**
     * Fixed so that serialized instances stay readable after fields are added or removed.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("departure")
    public String departure;
    @SerializedName("departureDetail")
    public String departureDetail;
    @SerializedName("departureLat")
    public double departureLat;
    @SerializedName("departureLong")
    public double departureLong;
    @SerializedName("destination")
    public String destination;
    @SerializedName("destinationDetail")
    public String destinationDetail;
    @SerializedName("destinationLat")
    public double destinationLat;
    @SerializedName("destinationLong")
    public double destinationLong;
    @SerializedName("poiId")
    public String poiId;
    @SerializedName("navigationAddress")
    public String navigationAddress;
    @SerializedName("navigationLatitude")
    public double navigationLatitude;
    @SerializedName("navigationLongitude")
    public double navigationLongitude;
    @SerializedName("navigationPoiId")
    public String navigationPoiId;
    /**
     * Null when the JSON has no boardingPoint key, so check it before reading its coordinates.
     */
    @SerializedName("boardingPoint")
    public BoardingPoint boardingPoint;
    @SerializedName("meetingSceneModel")
    public String meetingSceneModel;
    @SerializedName("drivingSceneModel")
    public String drivingSceneModel;
}
