/*
 * Holds one order, built by Gson or unpacked from a Parcel, with ids, addresses, coordinates and
 * money strings, and checks its own timing. setEnqueueTime stamps the local clock, and
 * isNotificationTimeOut and isAccumulateOrderTimeOut measure elapsed time from that stamp, so both
 * only make sense once it is set or restored from a Parcel. getOrderValidTime supplies the window
 * for the notification check and falls back to 18 seconds. isInvalid screens out orders with
 * missing ids or addresses, or zero coordinates. Equality uses only orderId and dispatchId.
 */
package com.meituan.taxi.android.model.order;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;

public class AcceptableOrder implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int NOTIFICATION_TIMEOUT_LONG = 18;

    static {
        // The static initializer's only work is the PatchProxy check and dispatch.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "45bf29f36df3652e3e124a4388fd9403", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "45bf29f36df3652e3e124a4388fd9403", new Class[0], Void.TYPE);
        }
    }

    /**
     * Parcelable factory that Android uses to rebuild instances. createFromParcel defers to the
     * Parcel constructor unless PatchProxy takes the call, and newArray allocates an array of the
     * requested size with null slots.
     */
    public static final Parcelable.Creator<AcceptableOrder> CREATOR = new Parcelable.Creator<AcceptableOrder>() {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override // android.os.Parcelable.Creator
        public final AcceptableOrder createFromParcel(Parcel parcel) {
            return PatchProxy.isSupport(new Object[]{parcel}, this, this.changeQuickRedirect, false, "af7c18587f0d9e9dbe23295fb7e6d378", 4611686018427387904L, new Class[]{Parcel.class}, AcceptableOrder.class) ? (AcceptableOrder) PatchProxy.accessDispatch(new Object[]{parcel}, this, this.changeQuickRedirect, false, "af7c18587f0d9e9dbe23295fb7e6d378", new Class[]{Parcel.class}, AcceptableOrder.class) : new AcceptableOrder(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public final AcceptableOrder[] newArray(int size) {
            return new AcceptableOrder[size];
        }
    };
    @SerializedName("departure")
    public String departure;
    @SerializedName("destination")
    public String destination;
    @SerializedName("destxLongitude")
    public double destxLongitude;
    @SerializedName("destyLatitude")
    public double destyLatitude;
    @SerializedName("distance")
    public int distance;
    @SerializedName("dispatchId")
    public String dispatchId;
    @SerializedName("dispatchType")
    public String dispatchType;
    /**
     * Wall-clock millis set by setEnqueueTime and read by the two timeout checks. If it is left at
     * 0, elapsed time equals the current epoch millis, so both timeouts report true.
     */
    @SerializedName("enqueueTime")
    private long enqueueTime;
    @SerializedName("incomeTime")
    public String incomeTime;
    @SerializedName("orderId")
    public String orderId;
    @SerializedName("passengerTip")
    public String passengerTip;
    @SerializedName("reward")
    public String reward;
    @SerializedName("riderId")
    private String riderId;
    @SerializedName("srcxLongitude")
    public double srcxLongitude;
    @SerializedName("srcyLatitude")
    public double srcyLatitude;
    /**
     * Notification window in milliseconds as used by getOrderValidTime. Zero or a negative value
     * selects the 18-second default.
     */
    @SerializedName("timeOut")
    public long timeOut;
    @SerializedName("userMobile")
    public String userMobile;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel values are positional,
     * so changing the order on one side without the other shifts every later field into the wrong
     * slot.
     */
    public AcceptableOrder(Parcel parcel) {
        if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, "1522dfcaa66befd4614e5f8ac8f61a26", 4611686018427387904L, new Class[]{Parcel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, "1522dfcaa66befd4614e5f8ac8f61a26", new Class[]{Parcel.class}, Void.TYPE);
            // When the dispatch handles construction, the parcel is left unread and the fields
            // keep their defaults.
            return;
        }
        this.orderId = parcel.readString();
        this.dispatchId = parcel.readString();
        this.distance = parcel.readInt();
        this.departure = parcel.readString();
        this.destination = parcel.readString();
        this.reward = parcel.readString();
        this.incomeTime = parcel.readString();
        this.passengerTip = parcel.readString();
        this.srcxLongitude = parcel.readDouble();
        this.srcyLatitude = parcel.readDouble();
        this.destxLongitude = parcel.readDouble();
        this.destyLatitude = parcel.readDouble();
        this.dispatchType = parcel.readString();
        this.userMobile = parcel.readString();
        this.enqueueTime = parcel.readLong();
        this.timeOut = parcel.readLong();
    }

    /**
     * Returns timeOut when it is positive, otherwise 18 s converted to 18,000 ms. For example,
     * timeOut 0 gives 18000 and timeOut 30000 gives 30000.
     */
    public long getOrderValidTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6245704fe6994d12b6179f51ea3d87b8", 4611686018427387904L, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6245704fe6994d12b6179f51ea3d87b8", new Class[0], Long.TYPE)).longValue();
        }
        if (this.timeOut <= 0) {
            return TimeUnit.SECONDS.toMillis(18);
        }
        return this.timeOut;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "c9c3a74aae14b1406c5368d1ff50b791", 4611686018427387904L, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "c9c3a74aae14b1406c5368d1ff50b791", new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        } else if (!(obj instanceof AcceptableOrder) || !TextUtils.equals(this.orderId, ((AcceptableOrder) obj).orderId) || !TextUtils.equals(this.dispatchId, ((AcceptableOrder) obj).dispatchId)) {
            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c04b0bfa766239029b3fca5d85850559", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c04b0bfa766239029b3fca5d85850559", new Class[0], Integer.TYPE)).intValue();
        }
        // Combines the same two ids that equals compares, so equal orders hash alike. For example,
        // id hashes of 5 and 7 give 5*31+7 = 162.
        return (this.orderId.hashCode() * 31) + this.dispatchId.hashCode();
    }

    public boolean isAccumulateOrderTimeOut() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "18ef38d1f022b17e86a3a57ce779457f", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "18ef38d1f022b17e86a3a57ce779457f", new Class[0], Boolean.TYPE)).booleanValue();
        } else if (System.currentTimeMillis() - this.enqueueTime > TimeUnit.MINUTES.toMillis(3)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isInvalid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ee1a2a9e41e9bb5908a67e27f1e0a333", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ee1a2a9e41e9bb5908a67e27f1e0a333", new Class[0], Boolean.TYPE)).booleanValue();
        } else if (TextUtils.isEmpty(this.orderId) || TextUtils.isEmpty(this.dispatchId) || TextUtils.isEmpty(this.departure) || TextUtils.isEmpty(this.destination) || this.distance < 0 || Math.abs(this.srcxLongitude) < 1.0E-9d || Math.abs(this.srcyLatitude) < 1.0E-9d || Math.abs(this.destxLongitude) < 1.0E-9d || Math.abs(this.destyLatitude) < 1.0E-9d) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isNotificationTimeOut() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "618349936d441bd9307e5b79a80fb4ae", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "618349936d441bd9307e5b79a80fb4ae", new Class[0], Boolean.TYPE)).booleanValue();
        } else if (System.currentTimeMillis() - this.enqueueTime > getOrderValidTime()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Call this before relying on either timeout check; calling it again restarts both windows
     * from now.
     */
    public void setEnqueueTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "57d18cffb2197fa7fc55cef633a46851", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "57d18cffb2197fa7fc55cef633a46851", new Class[0], Void.TYPE);
            return;
        }
        this.enqueueTime = System.currentTimeMillis();
    }

    public AcceptableOrder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d59b100fcb8897fc41a8e8580232589c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d59b100fcb8897fc41a8e8580232589c", new Class[0], Void.TYPE);
        }
    }

    /**
     * The parcel holds no file descriptors, so this returns 0.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the contract the Parcel constructor reads back. The flags argument
     * is not consulted.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, "e6b7cefe2123ee58344aa6c36b4b3dd7", 4611686018427387904L, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, "e6b7cefe2123ee58344aa6c36b4b3dd7", new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        parcel.writeString(this.orderId);
        parcel.writeString(this.dispatchId);
        parcel.writeInt(this.distance);
        parcel.writeString(this.departure);
        parcel.writeString(this.destination);
        parcel.writeString(this.reward);
        parcel.writeString(this.incomeTime);
        parcel.writeString(this.passengerTip);
        parcel.writeDouble(this.srcxLongitude);
        parcel.writeDouble(this.srcyLatitude);
        parcel.writeDouble(this.destxLongitude);
        parcel.writeDouble(this.destyLatitude);
        parcel.writeString(this.dispatchType);
        parcel.writeString(this.userMobile);
        parcel.writeLong(this.enqueueTime);
        parcel.writeLong(this.timeOut);
    }
}
