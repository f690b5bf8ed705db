/*
 * Gson fills the fields from the JSON keys in their @SerializedName, and Parcelable lets an order
 * cross activities. writeToParcel and the Parcel constructor walk the fields in one fixed
 * sequence, because a Parcel stores values without names and is read back strictly in order.
 * Booleans go as one byte each, the label lists go as string lists, and priorityInfo goes as a
 * presence flag followed by its priority. A field added to only one of the two methods shifts
 * every later read, so each field later in the sequence comes back wrong.
 */
package com.meituan.qcs.r.module.bean.order.neworder;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A new order offered to the driver, by push or by polling: where and how far, what it pays, and
 * how it is dispatched. It travels to the grab and assign screens as a Parcelable extra.
 */
public class AcceptableOrder implements Parcelable {

    @SerializedName("orderId")
    public String orderId;
    @SerializedName("dispatchId")
    public String dispatchId;
    @SerializedName("dispatchType")
    public String dispatchType;
    @SerializedName("source")
    public String source;
    @SerializedName("accessKey")
    public String accessKey;
    @SerializedName("price")
    public int price;
    @SerializedName("passengerPhone")
    public String passengerPhone;
    @SerializedName("departure")
    public String departure;
    @SerializedName("departureLat")
    public double departureLat;
    @SerializedName("departureLng")
    public double departureLng;
    @SerializedName("destination")
    public String destination;
    @SerializedName("destinationLat")
    public double destinationLat;
    @SerializedName("destinationLng")
    public double destinationLng;
    @SerializedName("startAddress")
    public String startAddress;
    @SerializedName("startLocation")
    public String startLocation;
    @SerializedName("startLatitude")
    public double startLatitude;
    @SerializedName("startLongitude")
    public double startLongitude;
    @SerializedName("endAddress")
    public String endAddress;
    @SerializedName("endLocation")
    public String endLocation;
    @SerializedName("endLatitude")
    public double endLatitude;
    @SerializedName("endLongitude")
    public double endLongitude;
    @SerializedName("pickupLatitude")
    public double pickupLatitude;
    @SerializedName("pickupLongitude")
    public double pickupLongitude;
    @SerializedName("distance")
    public int distance;
    @SerializedName("orderDistance")
    public int orderDistance;
    @SerializedName("pickupDistance")
    public int pickupDistance;
    @SerializedName("tripDistance")
    public int tripDistance;
    @SerializedName("totalDistance")
    public int totalDistance;
    @SerializedName("eta")
    public String eta;
    @SerializedName("passengerTip")
    public String passengerTip;
    @SerializedName("longDispatchFee")
    public String longDispatchFee;
    @SerializedName("expectReward")
    public String expectReward;
    @SerializedName("timeReward")
    public String timeReward;
    @SerializedName("reward")
    public String reward;
    @SerializedName("rewardContent")
    public String rewardContent;
    /**
     * Crosses the parcel as a string list; a null list comes back as null, not as an empty one.
     */
    @SerializedName("rewardLabels")
    public List<String> rewardLabels;
    @SerializedName("labels")
    public List<String> labels;
    @SerializedName("voiceContent")
    public String voiceContent;
    @SerializedName("voicePrompt")
    public String voicePrompt;
    @SerializedName("noDestinationService")
    public boolean noDestinationService;
    @SerializedName("pinOrder")
    public boolean pinOrder;
    @SerializedName("meetingSceneModel")
    public String meetingSceneModel;
    /**
     * Only its priority int crosses the parcel, and the reader builds a new PriorityInfo from it.
     */
    @SerializedName("priorityInfo")
    public PriorityInfo priorityInfo;

    /**
     * Gson uses this no-arg constructor, so keys absent from the JSON leave their fields at 0,
     * false or null.
     */
    public AcceptableOrder() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, so the n-th read here pairs with the n-th
     * write there; reorder both together or neither.
     */
    protected AcceptableOrder(Parcel in) {
        orderId = in.readString();
        dispatchId = in.readString();
        dispatchType = in.readString();
        source = in.readString();
        accessKey = in.readString();
        price = in.readInt();
        passengerPhone = in.readString();
        departure = in.readString();
        // Doubles are read back bit for bit as written, so the coordinates lose no precision.
        departureLat = in.readDouble();
        departureLng = in.readDouble();
        destination = in.readString();
        destinationLat = in.readDouble();
        destinationLng = in.readDouble();
        startAddress = in.readString();
        startLocation = in.readString();
        startLatitude = in.readDouble();
        startLongitude = in.readDouble();
        endAddress = in.readString();
        endLocation = in.readString();
        endLatitude = in.readDouble();
        endLongitude = in.readDouble();
        pickupLatitude = in.readDouble();
        pickupLongitude = in.readDouble();
        // The distances are ints and travel as written, with no conversion of units in either
        // direction.
        distance = in.readInt();
        orderDistance = in.readInt();
        pickupDistance = in.readInt();
        tripDistance = in.readInt();
        totalDistance = in.readInt();
        eta = in.readString();
        passengerTip = in.readString();
        longDispatchFee = in.readString();
        expectReward = in.readString();
        timeReward = in.readString();
        reward = in.readString();
        rewardContent = in.readString();
        // A list that writeStringList wrote as null is rebuilt as null here.
        rewardLabels = in.createStringArrayList();
        labels = in.createStringArrayList();
        voiceContent = in.readString();
        voicePrompt = in.readString();
        // Any non-zero byte reads as true; writeToParcel only ever writes 1 or 0.
        noDestinationService = in.readByte() != 0;
        pinOrder = in.readByte() != 0;
        meetingSceneModel = in.readString();
        // Reads the presence flag first and reads a second int only when it is non-zero. For
        // example, flag 1 then 3 gives PriorityInfo(3), while flag 0 gives null and consumes
        // nothing more.
        priorityInfo = in.readInt() != 0 ? new PriorityInfo(in.readInt()) : null;
    }

    /**
     * flags is ignored, so every field is written the same way whatever the caller passes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(dispatchId);
        dest.writeString(dispatchType);
        dest.writeString(source);
        dest.writeString(accessKey);
        dest.writeInt(price);
        dest.writeString(passengerPhone);
        dest.writeString(departure);
        dest.writeDouble(departureLat);
        dest.writeDouble(departureLng);
        dest.writeString(destination);
        dest.writeDouble(destinationLat);
        dest.writeDouble(destinationLng);
        dest.writeString(startAddress);
        dest.writeString(startLocation);
        dest.writeDouble(startLatitude);
        dest.writeDouble(startLongitude);
        dest.writeString(endAddress);
        dest.writeString(endLocation);
        dest.writeDouble(endLatitude);
        dest.writeDouble(endLongitude);
        dest.writeDouble(pickupLatitude);
        dest.writeDouble(pickupLongitude);
        dest.writeInt(distance);
        dest.writeInt(orderDistance);
        dest.writeInt(pickupDistance);
        dest.writeInt(tripDistance);
        dest.writeInt(totalDistance);
        dest.writeString(eta);
        dest.writeString(passengerTip);
        dest.writeString(longDispatchFee);
        dest.writeString(expectReward);
        dest.writeString(timeReward);
        dest.writeString(reward);
        dest.writeString(rewardContent);
        dest.writeStringList(rewardLabels);
        dest.writeStringList(labels);
        dest.writeString(voiceContent);
        dest.writeString(voicePrompt);
        // Each boolean is written as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (noDestinationService ? 1 : 0));
        dest.writeByte((byte) (pinOrder ? 1 : 0));
        dest.writeString(meetingSceneModel);
        // The flag goes before the value so that the reader knows whether a priority int follows;
        // a null priorityInfo writes only the 0.
        dest.writeInt(priorityInfo != null ? 1 : 0);
        if (priorityInfo != null) {
            dest.writeInt(priorityInfo.priority);
        }
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no content flags are reported.
        return 0;
    }

    /**
     * Android finds this field by the name CREATOR to rebuild orders from a Parcel, so it has to
     * stay public static final.
     */
    public static final Creator<AcceptableOrder> CREATOR = new Creator<AcceptableOrder>() {
        @Override
        public AcceptableOrder createFromParcel(Parcel in) {
            return new AcceptableOrder(in);
        }

        @Override
        public AcceptableOrder[] newArray(int size) {
            // Returns an array of nulls for the Parcel to fill when it reads arrays of orders.
            return new AcceptableOrder[size];
        }
    };

    /**
     * The dispatch queue shows orders of higher priority first.
     */
    public static class PriorityInfo implements Serializable {
        /**
         * Fixed so that serialized instances stay readable after fields change.
         */
        private static final long serialVersionUID = 1L;

        @SerializedName("priority")
        public int priority;

        /**
         * This is the only constructor, so Gson builds instances without calling it and takes
         * priority from the JSON alone.
         */
        public PriorityInfo(int priority) {
            this.priority = priority;
        }
    }
}
