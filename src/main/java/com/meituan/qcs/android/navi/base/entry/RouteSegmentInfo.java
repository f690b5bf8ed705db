/*
 * Describes a route segment by its start and end numbers, an exit action and a direction, and
 * implements Parcelable so it can cross process boundaries. writeToParcel writes the four fields
 * in a fixed order. The Parcel constructor reads them back in that same order, reached through
 * CREATOR.createFromParcel and fromParcel. The no-argument constructor leaves the numbers at 0 and
 * the strings null for the setters to fill.
 */
package com.meituan.qcs.android.navi.base.entry;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RouteSegmentInfo implements Parcelable {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Parcelable requires this field under the name CREATOR; createFromParcel and newArray just
     * forward to fromParcel and createArray.
     */
    public static final Parcelable.Creator<RouteSegmentInfo> CREATOR = new Parcelable.Creator<RouteSegmentInfo>() {
        // A separate static from the outer class's quickRedirect, used only by fromParcel.
        public static ChangeQuickRedirect quickRedirect;

        @Override
        public RouteSegmentInfo createFromParcel(Parcel parcel) {
            return fromParcel(parcel);
        }

        @Override
        public RouteSegmentInfo[] newArray(int i) {
            return createArray(i);
        }

        public RouteSegmentInfo fromParcel(Parcel parcel) {
            if (PatchProxy.isSupport(new Object[]{parcel}, this, quickRedirect, false, "ced4cb4215a7af691eb06860477a2fb1", 4611686018427387904L)) {
                return (RouteSegmentInfo) PatchProxy.accessDispatch(new Object[]{parcel}, this, quickRedirect, false, "ced4cb4215a7af691eb06860477a2fb1");
            }
            // Builds the object through the Parcel constructor, which consumes the values in write
            // order.
            return new RouteSegmentInfo(parcel);
        }

        public RouteSegmentInfo[] createArray(int i) {
            // Every slot starts null. The size is passed straight through, so a negative value
            // throws NegativeArraySizeException.
            return new RouteSegmentInfo[i];
        }
    };

    public RouteSegmentInfo() {
    }

    public int getStartNum() {
        return this.startNum;
    }

    public void setStartNum(int i) {
        this.startNum = i;
    }

    public int getEndNum() {
        return this.endNum;
    }

    public void setEndNum(int i) {
        this.endNum = i;
    }

    public String getExitAction() {
        return this.exitAction;
    }

    public void setExitAction(String str) {
        this.exitAction = str;
    }

    public String getDirection() {
        return this.direction;
    }

    public void setDirection(String str) {
        this.direction = str;
    }

    private int startNum;
    private int endNum;
    private String exitAction;
    private String direction;

    public RouteSegmentInfo(Parcel parcel) {
        if (PatchProxy.isSupport(new Object[]{parcel}, this, quickRedirect, false, "8e3ddebef9a89370f4d0fd81af5ac435", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{parcel}, this, quickRedirect, false, "8e3ddebef9a89370f4d0fd81af5ac435");
            return;
        }
        // Must mirror writeToParcel exactly: int, int, string, string. Swapping any pair would
        // shift every later read.
        this.startNum = parcel.readInt();
        this.endNum = parcel.readInt();
        this.exitAction = parcel.readString();
        this.direction = parcel.readString();
    }

    @Override
    public int describeContents() {
        // 0 declares that the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(i)}, this, quickRedirect, false, "c1df36f87c6dddfd4d262e57b85e1a1e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(i)}, this, quickRedirect, false, "c1df36f87c6dddfd4d262e57b85e1a1e");
            return;
        }
        // This order defines the layout the Parcel constructor expects. The flags argument i is
        // not used.
        parcel.writeInt(this.startNum);
        parcel.writeInt(this.endNum);
        parcel.writeString(this.exitAction);
        parcel.writeString(this.direction);
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "0ce87dba62dfacc7d0580803abca14ba", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "0ce87dba62dfacc7d0580803abca14ba");
        }
        // The strings are quoted, so a null exitAction shows as 'null' rather than disappearing.
        return "RouteSegment{startNum=" + this.startNum + ", endNum=" + this.endNum + ", exitAction='" + this.exitAction + "', direction='" + this.direction + "'}";
    }
}
