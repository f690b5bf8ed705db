/*
 * Describes traffic on one stretch of route using five ints: length, start and end indices, a
 * status code and a link type. writeToParcel emits the five ints in field order. CREATOR rebuilds
 * an instance through fromParcel and the Parcel constructor, which reads them back in the same
 * order. The STATUS constants name the status values 0 to 4, and TrafficStatusValue is a
 * member-less, source-only annotation declared beside them.
 */
package com.meituan.qcs.android.navi.base.entry;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TrafficStatus implements Parcelable {
    public static ChangeQuickRedirect quickRedirect;

    /**
     * STATUS_UNKNOWN is 0, which is also the status of an instance built by the no-argument
     * constructor before setStatus is called.
     */
    public static final int STATUS_UNKNOWN = 0;
    public static final int STATUS_SMOOTH = 1;
    public static final int STATUS_SLOW = 2;
    public static final int STATUS_CONGESTED = 3;
    public static final int STATUS_BLOCKED = 4;
    /**
     * SOURCE retention drops the annotation at compile time, so reflection cannot see it at
     * runtime; it lists no constants itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TrafficStatusValue {
    }

    /**
     * Plain ints with no range checks; any value, negative included, is stored and parceled as it
     * is.
     */
    private int length;
    private int startIndex;
    private int endIndex;
    private int status;
    private int linkType;

    public TrafficStatus() {
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Accepts any int; values outside 0 to 4 are stored unchanged.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    /**
     * Parcelable requires this field under the name CREATOR; the two overrides forward to
     * fromParcel and createArray.
     */
    public static final Parcelable.Creator<TrafficStatus> CREATOR = new Parcelable.Creator<TrafficStatus>() {
        // Separate from the outer quickRedirect, and consulted only by fromParcel.
        public static ChangeQuickRedirect quickRedirect;

        @Override
        public TrafficStatus createFromParcel(Parcel parcel) {
            return fromParcel(parcel);
        }

        @Override
        public TrafficStatus[] newArray(int i) {
            return createArray(i);
        }

        public TrafficStatus fromParcel(Parcel parcel) {
            if (PatchProxy.isSupport(new Object[]{parcel}, this, quickRedirect, false, "f55fed8585335a4118c1b27a3c1e1683", 4611686018427387904L)) {
                return (TrafficStatus) PatchProxy.accessDispatch(new Object[]{parcel}, this, quickRedirect, false, "f55fed8585335a4118c1b27a3c1e1683");
            }
            // Delegates to the Parcel constructor, so the read order lives in one place.
            return new TrafficStatus(parcel);
        }

        public TrafficStatus[] createArray(int i) {
            // A negative size throws NegativeArraySizeException; every slot starts null.
            return new TrafficStatus[i];
        }
    };

    public TrafficStatus(Parcel parcel) {
        if (PatchProxy.isSupport(new Object[]{parcel}, this, quickRedirect, false, "77498ed734a6a49346e1d2b6890619eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{parcel}, this, quickRedirect, false, "77498ed734a6a49346e1d2b6890619eb");
            return;
        }
        // Reads in the order writeToParcel writes. Because all five values are ints, a mismatched
        // order would not fail; it would silently put, for example, startIndex into length.
        this.length = parcel.readInt();
        this.startIndex = parcel.readInt();
        this.endIndex = parcel.readInt();
        this.status = parcel.readInt();
        this.linkType = parcel.readInt();
    }

    @Override
    public int describeContents() {
        // 0 declares that the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(i)}, this, quickRedirect, false, "20556e0e7becba33a363a6fe63ad0179", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(i)}, this, quickRedirect, false, "20556e0e7becba33a363a6fe63ad0179");
            return;
        }
        // Five ints in declaration order form the whole payload. The flags argument i is ignored.
        parcel.writeInt(this.length);
        parcel.writeInt(this.startIndex);
        parcel.writeInt(this.endIndex);
        parcel.writeInt(this.status);
        parcel.writeInt(this.linkType);
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "1cb2e42458d1048d892feb7f0061fc8b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "1cb2e42458d1048d892feb7f0061fc8b");
        }
        // status prints as its raw number, for example status=3, not as a constant name.
        return "TrafficStatus{" +
                "length=" + this.length +
                ", startIndex=" + this.startIndex +
                ", endIndex=" + this.endIndex +
                ", status=" + this.status +
                ", linkType=" + this.linkType +
                '}';
    }
}
