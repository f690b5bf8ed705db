/*
 * Holds one location sample (provider name, coordinates, bearing, speed, time, accuracy,
 * coordinate system and a mocked flag) that can be copied, range-checked, turned into an
 * android.location.Location and sent through a Parcel. Each guarded method first asks
 * PatchProxy.isSupport; when it reports true, the value from PatchProxy.accessDispatch replaces
 * the method's own body. writeToParcel and CREATOR must keep the same field order. copy, the copy
 * constructor and the parcel pair each handle all nine fields, so a new field has to be added to
 * every one of them.
 */
package com.meituan.android.qcs.location.assistant.mock;

import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Mutable value object with public fields and no setters, so callers read and assign fields
 * directly.
 */
public class AstLocation implements Parcelable {

    /**
     * Passed to PatchProxy on every guarded call; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public String provider;

    public double latitude;

    public double longitude;

    public float bearing;

    public float speed;

    public long time;

    public float accuracy;

    /**
     * Holds COORD_WGS84 or COORD_GCJ02 and starts as COORD_GCJ02; toLocation does not carry it
     * over, so the platform Location loses which system its numbers use.
     */
    public int coordSys;

    /**
     * When true, isValid accepts the sample without looking at its coordinates; it is parceled as
     * the int 1 or 0.
     */
    public boolean mocked;

    public static final int COORD_WGS84 = 1;
    public static final int COORD_GCJ02 = 2;

    /**
     * Rebuilds an instance by reading fields in exactly the order writeToParcel writes them; one
     * mismatched read shifts every read after it.
     */
    public static final Parcelable.Creator<AstLocation> CREATOR = new Parcelable.Creator<AstLocation>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public AstLocation createFromParcel(Parcel in) {
            // When isSupport returns true, accessDispatch's result is returned in place of the
            // code below; the same guard opens each guarded method in these files.
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "ad034ee8a52f9446e07bfaa38795109e", 4611686018427387904L)) {
                return (AstLocation) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "ad034ee8a52f9446e07bfaa38795109e");
            }
            // The no-arg constructor sets coordSys to GCJ02, but the value read from the parcel
            // below overwrites it.
            AstLocation l = new AstLocation();
            l.provider = in.readString();
            l.latitude = in.readDouble();
            l.longitude = in.readDouble();
            l.bearing = in.readFloat();
            l.speed = in.readFloat();
            l.time = in.readLong();
            l.accuracy = in.readFloat();
            l.coordSys = in.readInt();
            // Any non-zero int reads back as true; writeToParcel only ever writes 1 or 0.
            l.mocked = in.readInt() != 0;
            return l;
        }

        @Override
        public AstLocation[] newArray(int size) {
            return new AstLocation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the field-by-field result of copy rather than calling super.clone.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

    public AstLocation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "56570a07a6f1b0e09c581091de8cd3b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "56570a07a6f1b0e09c581091de8cd3b6");
        } else {
            coordSys = COORD_GCJ02;
        }
    }

    public AstLocation(AstLocation location) {
        // The guard is inverted here: the copy runs only when isSupport is false, and otherwise
        // the call falls through to accessDispatch below.
        if (!PatchProxy.isSupport(new Object[]{location}, this, changeQuickRedirect, false, "846aca9f78e3c14eca9649a10658a2f0", 4611686018427387904L)) {
            // Overwritten a few lines later by the source's coordSys. A null source throws
            // NullPointerException at the first field read.
            coordSys = COORD_GCJ02;
            this.provider = location.provider;
            this.latitude = location.latitude;
            this.longitude = location.longitude;
            this.bearing = location.bearing;
            this.speed = location.speed;
            this.time = location.time;
            this.accuracy = location.accuracy;
            this.coordSys = location.coordSys;
            this.mocked = location.mocked;
            return;
        }
        PatchProxy.accessDispatch(new Object[]{location}, this, changeQuickRedirect, false, "846aca9f78e3c14eca9649a10658a2f0");
    }

    /**
     * Ignores time, accuracy and provider. For example, latitude 91 with longitude 116 returns
     * false, latitude 0 with longitude 180 returns true (bounds are inclusive), and any sample
     * with mocked set returns true.
     */
    public boolean isValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3c3115277fe7101110a35c731ffcefd0", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3c3115277fe7101110a35c731ffcefd0")).booleanValue();
        }
        if (this.mocked) {
            return true;
        }
        if (this.longitude >= -180 && this.longitude <= 180 && !Double.isNaN(this.longitude) && !Double.isInfinite(this.longitude)) {
            if (this.latitude < -90 || this.latitude > 90 || Double.isNaN(this.latitude) || Double.isInfinite(this.latitude)) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Builds through the no-arg constructor and then assigns all nine fields; provider is an
     * immutable String, so sharing the reference is enough.
     */
    public AstLocation copy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b9032f6e4e6036b81644b4d127e485e5", 4611686018427387904L)) {
            return (AstLocation) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b9032f6e4e6036b81644b4d127e485e5");
        }
        AstLocation location = new AstLocation();
        location.provider = this.provider;
        location.latitude = this.latitude;
        location.longitude = this.longitude;
        location.bearing = this.bearing;
        location.speed = this.speed;
        location.time = this.time;
        location.accuracy = this.accuracy;
        location.coordSys = this.coordSys;
        location.mocked = this.mocked;
        return location;
    }

    /**
     * Coordinates are passed as stored, with no conversion between WGS84 and GCJ02, and coordSys
     * and the mocked field are dropped.
     */
    public Location toLocation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "24ba6b161c28f494beca0a161fa076c1", 4611686018427387904L)) {
            return (Location) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "24ba6b161c28f494beca0a161fa076c1");
        }
        Location location = new Location(this.provider);
        location.setLatitude(this.latitude);
        location.setLongitude(this.longitude);
        location.setBearing(this.bearing);
        location.setSpeed(this.speed);
        location.setTime(this.time);
        location.setAccuracy(this.accuracy);
        // setElapsedRealtimeNanos exists only from API 17 on. The value is the current boot clock,
        // not derived from time, so it records when this conversion ran.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        }
        // getExtras may return null on a new Location, so a fresh Bundle is used then. The "mock"
        // extra is set to true whatever the mocked field holds.
        Bundle extras = location.getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putBoolean("mock", true);
        location.setExtras(extras);
        return location;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "93753a30d970f3f03dc628b813b7d16a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "93753a30d970f3f03dc628b813b7d16a");
        }
        // Starts with Object's class-and-hash text, then prints coordinates to six decimals, e.g.
        // 39.9 and 116.4 become 39.900000,116.400000; mocked is not printed.
        final StringBuilder sb = new StringBuilder(super.toString());
        sb.append("[").append(this.provider)
                .append(String.format(" %.6f,%.6f", this.latitude, this.longitude))
                .append(" time").append(this.time)
                .append(" direct").append(this.bearing)
                .append(" speed").append(this.speed)
                .append(" acc").append(this.accuracy)
                .append(" coordSys").append(this.coordSys)
                .append("]");
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "cbfb78c4ce6df4b98b1f9da7886e3596", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "cbfb78c4ce6df4b98b1f9da7886e3596");
            return;
        }
        // Same nine fields in the order CREATOR reads them; flags is not used.
        dest.writeString(this.provider);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeFloat(this.bearing);
        dest.writeFloat(this.speed);
        dest.writeLong(this.time);
        dest.writeFloat(this.accuracy);
        dest.writeInt(this.coordSys);
        dest.writeInt(this.mocked ? 1 : 0);
    }
}
