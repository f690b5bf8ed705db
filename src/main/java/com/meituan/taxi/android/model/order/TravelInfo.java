/*
 * Holds a trip's departure and destination as address strings and latitude/longitude doubles,
 * filled by Gson or through setters. The four coordinate setters each run the PatchProxy check
 * first and skip the assignment when it dispatches. The two string setters and all getters assign
 * or return directly. It is Serializable with a fixed serialVersionUID.
 */
package com.meituan.taxi.android.model.order;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class TravelInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1;
    @SerializedName("departure")
    public String departure;
    /**
     * Coordinates are separate doubles. They default to 0.0 when the JSON omits them, which cannot
     * be told apart from a real zero.
     */
    @SerializedName("departureLat")
    public double departureLat;
    @SerializedName("departureLong")
    public double departureLong;
    @SerializedName("destination")
    public String destination;
    @SerializedName("destinationLat")
    public double destinationLat;
    @SerializedName("destinationLong")
    public double destinationLong;

    /**
     * Gson can instantiate the class through this no-argument constructor, and the PatchProxy
     * check is its only work.
     */
    public TravelInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cb5f1762dfbff107bd01361868df00a9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cb5f1762dfbff107bd01361868df00a9", new Class[0], Void.TYPE);
        }
    }

    /**
     * Getters return the raw fields, so unset coordinates read as 0.0 and unset addresses as null.
     */
    public String getDeparture() {
        return this.departure;
    }

    public double getDepartureLat() {
        return this.departureLat;
    }

    public double getDepartureLong() {
        return this.departureLong;
    }

    public String getDestination() {
        return this.destination;
    }

    public double getDestinationLat() {
        return this.destinationLat;
    }

    public double getDestinationLong() {
        return this.destinationLong;
    }

    /**
     * String setters skip the dispatch check and assign whatever they are given, null included.
     */
    public void setDeparture(String departure) {
        this.departure = departure;
    }

    /**
     * When PatchProxy dispatches, this method leaves departureLat unchanged. The Double boxing
     * exists only to fill the dispatch argument array.
     */
    public void setDepartureLat(double departureLat) {
        if (PatchProxy.isSupport(new Object[]{new Double(departureLat)}, this, changeQuickRedirect, false, "1527e16a58740349e7177b6d8802b2d9", 4611686018427387904L, new Class[]{Double.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Double(departureLat)}, this, changeQuickRedirect, false, "1527e16a58740349e7177b6d8802b2d9", new Class[]{Double.TYPE}, Void.TYPE);
            return;
        }
        this.departureLat = departureLat;
    }

    /**
     * Follows the same check-then-assign order for the departure longitude, so a dispatched call
     * skips the write.
     */
    public void setDepartureLong(double departureLong) {
        if (PatchProxy.isSupport(new Object[]{new Double(departureLong)}, this, changeQuickRedirect, false, "09de890d21ce72a296e47bb2e2ad6d4e", 4611686018427387904L, new Class[]{Double.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Double(departureLong)}, this, changeQuickRedirect, false, "09de890d21ce72a296e47bb2e2ad6d4e", new Class[]{Double.TYPE}, Void.TYPE);
            return;
        }
        this.departureLong = departureLong;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    /**
     * Destination latitude goes through the same dispatch check before assignment.
     */
    public void setDestinationLat(double destinationLat) {
        if (PatchProxy.isSupport(new Object[]{new Double(destinationLat)}, this, changeQuickRedirect, false, "f52913301a0d866bb17a6a1332c39b03", 4611686018427387904L, new Class[]{Double.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Double(destinationLat)}, this, changeQuickRedirect, false, "f52913301a0d866bb17a6a1332c39b03", new Class[]{Double.TYPE}, Void.TYPE);
            return;
        }
        this.destinationLat = destinationLat;
    }

    /**
     * Destination longitude follows the same order; only the fall-through path writes the field.
     */
    public void setDestinationLong(double destinationLong) {
        if (PatchProxy.isSupport(new Object[]{new Double(destinationLong)}, this, changeQuickRedirect, false, "052f14daeb4aa72e0be90d6b4a47d11e", 4611686018427387904L, new Class[]{Double.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Double(destinationLong)}, this, changeQuickRedirect, false, "052f14daeb4aa72e0be90d6b4a47d11e", new Class[]{Double.TYPE}, Void.TYPE);
            return;
        }
        this.destinationLong = destinationLong;
    }
}
