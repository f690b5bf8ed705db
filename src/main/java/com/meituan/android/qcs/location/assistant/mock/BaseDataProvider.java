/*
 * Abstract holder for a list of location samples and the path length through them, shared by
 * concrete sources that decide availability through isAvailable. computeDistance has to run after
 * the list is filled for getTotalDistance and getSummary to report a length, and nothing here
 * calls it automatically. The object goes through a Parcel as the list followed by the distance.
 * Its CREATOR reads it back as an anonymous subclass whose isAvailable returns true.
 */
package com.meituan.android.qcs.location.assistant.mock;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public abstract class BaseDataProvider implements Parcelable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Left null by the no-arg constructor. getLocations hands out this same list, so changes made
     * by callers show up here.
     */
    protected List<AstLocation> locations;
    /**
     * Sum in metres between consecutive valid samples as set by computeDistance or read from a
     * parcel; 0 until then.
     */
    protected float totalDistance;

    public BaseDataProvider() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d310d64c5175feaa57090889d424bd55", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d310d64c5175feaa57090889d424bd55");
        } else {
            totalDistance = 0;
        }
    }

    /**
     * Reads in the order writeToParcel writes: the typed list first, then the distance.
     */
    public BaseDataProvider(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "f20361d0647239baa6b021babf7ca0f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "f20361d0647239baa6b021babf7ca0f6");
            return;
        }
        totalDistance = 0;
        this.locations = in.createTypedArrayList(AstLocation.CREATOR);
        this.totalDistance = in.readFloat();
    }

    public List<AstLocation> getLocations() {
        return this.locations;
    }

    public abstract boolean isAvailable();

    /**
     * Gives the point count or an empty-data message, and adds the distance in metres only when
     * there are at least two samples. With three samples and totalDistance 1520.5 it returns
     * 共有3个点,总距离1520.5米.
     */
    public String getSummary() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "88530af1bee8131fe1aa56953e7898a3", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "88530af1bee8131fe1aa56953e7898a3");
        }
        final StringBuilder sb = new StringBuilder();
        if (locations != null && locations.size() > 0) {
            sb.append("共有");
            sb.append(locations.size());
            sb.append("个点");
        } else {
            sb.append("数据为空");
        }
        if (locations != null && locations.size() > 1) {
            sb.append(",总距离");
            sb.append(totalDistance);
            sb.append("米");
        }
        return sb.toString();
    }

    /**
     * Walks the list in order and skips null and invalid samples, so for A, null, B, invalid C, D
     * it sums A→B plus B→D. Mocked samples pass isValid whatever their coordinates and are
     * included. A null or empty list leaves totalDistance unchanged instead of resetting it.
     */
    public void computeDistance() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fc7936ead1ac75b73fadcc3abb679554", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fc7936ead1ac75b73fadcc3abb679554");
            return;
        }
        if (locations != null && locations.size() > 0) {
            totalDistance = 0;
            AstLocation preLocation = null;
            for (AstLocation location : locations) {
                if (location != null && location.isValid()) {
                    if (preLocation != null) {
                        // distanceBetween writes the distance in metres into results[0]; one slot
                        // is enough because no bearings are requested.
                        float[] results = new float[1];
                        Location.distanceBetween(preLocation.latitude, preLocation.longitude,
                                location.latitude, location.longitude, results);
                        totalDistance += results[0];
                    }
                    preLocation = location;
                }
            }
        }
    }

    public float getTotalDistance() {
        return totalDistance;
    }

    public static final Parcelable.Creator<BaseDataProvider> CREATOR = new Parcelable.Creator<BaseDataProvider>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public BaseDataProvider createFromParcel(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "e88e81680c8185e3dacd9c3e90a88d49", 4611686018427387904L)) {
                return (BaseDataProvider) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "e88e81680c8185e3dacd9c3e90a88d49");
            }
            return new BaseDataProvider(in) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean isAvailable() {
                    return true;
                }
            };
        }

        @Override
        public BaseDataProvider[] newArray(int size) {
            return new BaseDataProvider[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "9dd0f37336f10f40ecfdb2be3f227855", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "9dd0f37336f10f40ecfdb2be3f227855");
            return;
        }
        // Must match the Parcel constructor: list first, then the distance float.
        dest.writeTypedList(locations);
        dest.writeFloat(totalDistance);
    }
}
