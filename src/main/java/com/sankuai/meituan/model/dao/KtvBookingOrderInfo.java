/*
 * Carries the detailed view of one KTV booking order, including room, times, prices, diet, refund
 * and feedback data, as a Serializable bean whose fields Gson can map from JSON, with the key
 * orderNo landing in orderId. Its constructors follow the same PatchProxy check-then-assign
 * pattern as KtvBookingOrder, and its getters and setters read and write fields with no
 * validation. Every field except realAllowTime is a reference type and may be null.
 */
package com.sankuai.meituan.model.dao;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class KtvBookingOrderInfo implements Serializable {

    /**
     * Static and shared by all instances; each constructor passes it to PatchProxy so isSupport
     * can decide whether that constructor's body is dispatched.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Gson reads and writes this field under the key orderNo. Every other field uses its own name
     * as the key, so payDeadline stays camel-case and start_time keeps its underscore.
     */
    @SerializedName("orderNo")
    private String orderId;

    private String title;

    private Integer status;

    private String roomTypeName;

    private String phone;

    private String arriveTime;

    private String payTime;

    private Integer roomNumber;

    /**
     * Text, while payPrice and totalPrice are Float, so any parsing or formatting between them is
     * left to callers.
     */
    private String price;

    private String image;

    private String payDeadline;

    private String saleDate;

    /**
     * The underscore names mean the JSON keys are start_time and end_time, unlike the camel-case
     * keys of the fields around them.
     */
    private String start_time;

    private String end_time;

    private String avgScore;

    private Integer markNumber;

    private Long poiId;

    private Integer allowMin;

    private String bookTime;

    /**
     * A Float, so null means no value was set; unboxing it into a float throws
     * NullPointerException.
     */
    private Float payPrice;

    private Float totalPrice;

    private String orderDiet;

    private String dietDesc;

    /**
     * The only primitive field, so it cannot be null: when never set it stays 0.0f, and callers
     * cannot tell an unset value from zero.
     */
    private float realAllowTime;

    private String latestArrivalTime;

    private String latestRefundTime;

    private String tip;

    private String refundH5Url;

    private String addr;

    /**
     * A Boolean, so it has three states: true, false, and null when never set.
     */
    private Boolean canFeedback;

    private String feedback;

    /**
     * Assigns nothing in either branch, so reference fields start as null and realAllowTime as
     * 0.0f.
     */
    public KtvBookingOrderInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "233fa902a19b0304636ace794c065362",
                4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "233fa902a19b0304636ace794c065362", new Class[0], void.class);
        }
    }

    /**
     * Only orderId is set in the else branch; every other field keeps its default.
     */
    public KtvBookingOrderInfo(String orderId) {
        if (PatchProxy.isSupport(new Object[]{orderId}, this, changeQuickRedirect, false,
                "35e4a514add9f57662c90a28445e32e5", 4611686018427387904L, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{orderId}, this, changeQuickRedirect, false,
                    "35e4a514add9f57662c90a28445e32e5", new Class[]{String.class}, void.class);
        } else {
            this.orderId = orderId;
        }
    }

    /**
     * Takes thirty-one positional parameters in field order. Many adjacent parameters share the
     * String type, so swapping, for example, arriveTime and payTime still compiles and stores each
     * in the other's field.
     */
    public KtvBookingOrderInfo(String orderId, String title, Integer status,
                               String roomTypeName, String phone, String arriveTime,
                               String payTime, Integer roomNumber, String price,
                               String image, String payDeadline, String saleDate,
                               String start_time, String end_time, String avgScore,
                               Integer markNumber, Long poiId, Integer allowMin,
                               String bookTime, Float payPrice, Float totalPrice,
                               String orderDiet, String dietDesc, float realAllowTime,
                               String latestArrivalTime, String latestRefundTime, String tip,
                               String refundH5Url, String addr, Boolean canFeedback,
                               String feedback) {
        // realAllowTime is wrapped in new Float because an Object array cannot hold a primitive,
        // while the Class array still lists float.class to describe the primitive parameter.
        if (PatchProxy.isSupport(new Object[]{orderId, title, status, roomTypeName, phone, arriveTime, payTime,
                roomNumber, price, image, payDeadline, saleDate, start_time, end_time, avgScore, markNumber, poiId,
                allowMin, bookTime, payPrice, totalPrice, orderDiet, dietDesc, new Float(realAllowTime),
                latestArrivalTime, latestRefundTime, tip, refundH5Url, addr, canFeedback, feedback}, this,
                changeQuickRedirect, false, "d015252243128977c1f518836bb19830", 4611686018427387904L,
                new Class[]{String.class, String.class, Integer.class, String.class, String.class, String.class,
                String.class, Integer.class, String.class, String.class, String.class, String.class, String.class,
                String.class, String.class, Integer.class, Long.class, Integer.class, String.class, Float.class,
                Float.class, String.class, String.class, float.class, String.class, String.class, String.class,
                String.class, String.class, Boolean.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{orderId, title, status, roomTypeName, phone, arriveTime, payTime,
                    roomNumber, price, image, payDeadline, saleDate, start_time, end_time, avgScore, markNumber, poiId,
                    allowMin, bookTime, payPrice, totalPrice, orderDiet, dietDesc, new Float(realAllowTime),
                    latestArrivalTime, latestRefundTime, tip, refundH5Url, addr, canFeedback, feedback}, this,
                    changeQuickRedirect, false, "d015252243128977c1f518836bb19830",
                    new Class[]{String.class, String.class, Integer.class, String.class, String.class, String.class,
                    String.class, Integer.class, String.class, String.class, String.class, String.class, String.class,
                    String.class, String.class, Integer.class, Long.class, Integer.class, String.class, Float.class,
                    Float.class, String.class, String.class, float.class, String.class, String.class, String.class,
                    String.class, String.class, Boolean.class, String.class}, void.class);
        } else {
            // Assigns every argument unchanged, so nulls and unchecked strings pass straight into
            // the fields.
            this.orderId = orderId;
            this.title = title;
            this.status = status;
            this.roomTypeName = roomTypeName;
            this.phone = phone;
            this.arriveTime = arriveTime;
            this.payTime = payTime;
            this.roomNumber = roomNumber;
            this.price = price;
            this.image = image;
            this.payDeadline = payDeadline;
            this.saleDate = saleDate;
            this.start_time = start_time;
            this.end_time = end_time;
            this.avgScore = avgScore;
            this.markNumber = markNumber;
            this.poiId = poiId;
            this.allowMin = allowMin;
            this.bookTime = bookTime;
            this.payPrice = payPrice;
            this.totalPrice = totalPrice;
            this.orderDiet = orderDiet;
            this.dietDesc = dietDesc;
            // Stores the primitive directly; unlike the neighbouring fields, this one cannot
            // receive null.
            this.realAllowTime = realAllowTime;
            this.latestArrivalTime = latestArrivalTime;
            this.latestRefundTime = latestRefundTime;
            this.tip = tip;
            this.refundH5Url = refundH5Url;
            this.addr = addr;
            this.canFeedback = canFeedback;
            this.feedback = feedback;
        }
    }

    public String getAddr() {
        return addr;
    }

    /**
     * May return null; unboxing it into an int throws NullPointerException.
     */
    public Integer getAllowMin() {
        return allowMin;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public String getAvgScore() {
        return avgScore;
    }

    public String getBookTime() {
        return bookTime;
    }

    /**
     * Returns the Boolean itself. Using it in an if or with ! when it is null throws
     * NullPointerException, whereas Boolean.TRUE.equals(getCanFeedback()) treats null as false.
     */
    public Boolean getCanFeedback() {
        return canFeedback;
    }

    public String getDietDesc() {
        return dietDesc;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getImage() {
        return image;
    }

    public String getLatestArrivalTime() {
        return latestArrivalTime;
    }

    public String getLatestRefundTime() {
        return latestRefundTime;
    }

    public Integer getMarkNumber() {
        return markNumber;
    }

    public String getOrderDiet() {
        return orderDiet;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPayDeadline() {
        return payDeadline;
    }

    /**
     * Returns null when payPrice was never set; check for null before doing arithmetic with it.
     */
    public Float getPayPrice() {
        return payPrice;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Returns a Long that may be null; unboxing it to long throws NullPointerException.
     */
    public Long getPoiId() {
        return poiId;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Returns 0.0f when the value was never set, and never null.
     */
    public float getRealAllowTime() {
        return realAllowTime;
    }

    public String getRefundH5Url() {
        return refundH5Url;
    }

    /**
     * May return null, as getStatus and getMarkNumber also can.
     */
    public Integer getRoomNumber() {
        return roomNumber;
    }

    public String getRoomTypeName() {
        return roomTypeName;
    }

    public String getSaleDate() {
        return saleDate;
    }

    public String getStart_time() {
        return start_time;
    }

    /**
     * Returns null when status was never set; comparing it with == against an int literal unboxes
     * it and throws in that case.
     */
    public Integer getStatus() {
        return status;
    }

    public String getTip() {
        return tip;
    }

    public String getTitle() {
        return title;
    }

    public Float getTotalPrice() {
        return totalPrice;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setAllowMin(Integer allowMin) {
        this.allowMin = allowMin;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public void setAvgScore(String avgScore) {
        this.avgScore = avgScore;
    }

    public void setBookTime(String bookTime) {
        this.bookTime = bookTime;
    }

    public void setCanFeedback(Boolean canFeedback) {
        this.canFeedback = canFeedback;
    }

    public void setDietDesc(String dietDesc) {
        this.dietDesc = dietDesc;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLatestArrivalTime(String latestArrivalTime) {
        this.latestArrivalTime = latestArrivalTime;
    }

    public void setLatestRefundTime(String latestRefundTime) {
        this.latestRefundTime = latestRefundTime;
    }

    public void setMarkNumber(Integer markNumber) {
        this.markNumber = markNumber;
    }

    public void setOrderDiet(String orderDiet) {
        this.orderDiet = orderDiet;
    }

    /**
     * Changing orderId also changes the value Gson writes under the orderNo key.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayDeadline(String payDeadline) {
        this.payDeadline = payDeadline;
    }

    public void setPayPrice(Float payPrice) {
        this.payPrice = payPrice;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPoiId(Long poiId) {
        this.poiId = poiId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Takes a primitive, so a caller passing a null Float fails with NullPointerException during
     * unboxing, before this method runs.
     */
    public void setRealAllowTime(float realAllowTime) {
        this.realAllowTime = realAllowTime;
    }

    public void setRefundH5Url(String refundH5Url) {
        this.refundH5Url = refundH5Url;
    }

    public void setRoomNumber(Integer roomNumber) {
        this.roomNumber = roomNumber;
    }

    public void setRoomTypeName(String roomTypeName) {
        this.roomTypeName = roomTypeName;
    }

    public void setSaleDate(String saleDate) {
        this.saleDate = saleDate;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    /**
     * Accepts null, which getStatus then returns unchanged.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Accepts null, which getTotalPrice then returns unchanged.
     */
    public void setTotalPrice(Float totalPrice) {
        this.totalPrice = totalPrice;
    }

}
