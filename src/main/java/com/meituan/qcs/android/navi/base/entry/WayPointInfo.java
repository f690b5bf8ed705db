/*
 * Carries one waypoint: an id string mid, remaining distance and time, a point index, and two
 * coordinate pairs, lat/lng and originalLat/originalLng. It travels as a Parcelable laid out as
 * three ints, one string and four doubles. writeToParcel and the Parcel constructor must keep that
 * order in step, and CREATOR routes unparceling through fromParcel to the constructor. The four
 * coordinate setters and the parcel methods check PatchProxy first, while the other setters and
 * all getters assign or read directly.
 */
package com.meituan.qcs.android.navi.base.entry;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WayPointInfo implements Parcelable {
    public static ChangeQuickRedirect quickRedirect;

    /**
     * May be null; Parcel's writeString and readString carry a null through unchanged.
     */
    private String mid;
    private int remainDistance;
    private int remainTime;

    /**
     * Both coordinate pairs are stored independently, and nothing here converts one into the
     * other, so setting one pair leaves the other untouched.
     */
    private double lat;
    private double lng;
    private double originalLat;
    private double originalLng;

    private int pointIndex;

    /**
     * Leaves every number at 0 and mid null until the setters run.
     */
    public WayPointInfo() {
    }

    public WayPointInfo(Parcel in) {
        // If PatchProxy dispatches, the constructor returns early and every field keeps its
        // default.
        if (PatchProxy.isSupport(new Object[]{in}, this, quickRedirect, false, "2e749c4301aae5d7d37f1e4a6e5b7c31", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, quickRedirect, false, "2e749c4301aae5d7d37f1e4a6e5b7c31");
            return;
        }
        // Reads remainDistance, remainTime and pointIndex, then mid, then the four doubles.
        // pointIndex is read third even though it is declared last, which matches writeToParcel.
        this.remainDistance = in.readInt();
        this.remainTime = in.readInt();
        this.pointIndex = in.readInt();
        this.mid = in.readString();
        this.lat = in.readDouble();
        this.lng = in.readDouble();
        this.originalLat = in.readDouble();
        this.originalLng = in.readDouble();
    }

    public String getMid() {
        return mid;
    }

    public int getRemainDistance() {
        return remainDistance;
    }

    public int getRemainTime() {
        return remainTime;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setRemainDistance(int remainDistance) {
        this.remainDistance = remainDistance;
    }

    public void setRemainTime(int remainTime) {
        this.remainTime = remainTime;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        // The double is boxed into a Double because PatchProxy takes its arguments as an Object
        // array.
        if (PatchProxy.isSupport(new Object[]{new Double(lat)}, this, quickRedirect, false, "f4b1b71143e8d75820d1bdda4b428239", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Double(lat)}, this, quickRedirect, false, "f4b1b71143e8d75820d1bdda4b428239");
            return;
        }
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        if (PatchProxy.isSupport(new Object[]{new Double(lng)}, this, quickRedirect, false, "51a0cb65db566dee300af93dddccad6e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Double(lng)}, this, quickRedirect, false, "51a0cb65db566dee300af93dddccad6e");
            return;
        }
        this.lng = lng;
    }

    /**
     * 获取原始坐标系的纬度
     */
    public double getOriginalLat() {
        return originalLat;
    }

    public void setOriginalLat(double originalLat) {
        // Same guard as setLat; a dispatched replacement returns before the field is assigned.
        if (PatchProxy.isSupport(new Object[]{new Double(originalLat)}, this, quickRedirect, false, "143f3818005dd6e6cdd8fd09240bf7ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Double(originalLat)}, this, quickRedirect, false, "143f3818005dd6e6cdd8fd09240bf7ea");
            return;
        }
        this.originalLat = originalLat;
    }

    /**
     * 获取原始坐标系的经度
     */
    public double getOriginalLng() {
        return originalLng;
    }

    public void setOriginalLng(double originalLng) {
        if (PatchProxy.isSupport(new Object[]{new Double(originalLng)}, this, quickRedirect, false, "619cca156ff8d6d11663e244de7c2fcd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Double(originalLng)}, this, quickRedirect, false, "619cca156ff8d6d11663e244de7c2fcd");
            return;
        }
        this.originalLng = originalLng;
    }

    /**
     * 点的序号
     */
    public int getPointIndex() {
        return pointIndex;
    }

    public void setPointIndex(int pointIndex) {
        this.pointIndex = pointIndex;
    }

    /**
     * Parcelable requires this field under the name CREATOR; createFromParcel and newArray forward
     * to fromParcel and createArray.
     */
    public static final Parcelable.Creator<WayPointInfo> CREATOR = new Parcelable.Creator<WayPointInfo>() {
        public static ChangeQuickRedirect quickRedirect;

        @Override
        public WayPointInfo createFromParcel(Parcel parcel) {
            return fromParcel(parcel);
        }

        @Override
        public WayPointInfo[] newArray(int i) {
            return createArray(i);
        }

        public WayPointInfo fromParcel(Parcel parcel) {
            if (PatchProxy.isSupport(new Object[]{parcel}, this, quickRedirect, false, "6c4bc3c2a2258e798a3bf414929cff85", 4611686018427387904L)) {
                return (WayPointInfo) PatchProxy.accessDispatch(new Object[]{parcel}, this, quickRedirect, false, "6c4bc3c2a2258e798a3bf414929cff85");
            }
            // Delegates to the Parcel constructor, so the read order is kept in one place.
            return new WayPointInfo(parcel);
        }

        public WayPointInfo[] createArray(int i) {
            // A negative size throws NegativeArraySizeException; every slot starts null.
            return new WayPointInfo[i];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(i)}, this, quickRedirect, false, "2adcde11e0239e26a0a712b30b90d1cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(i)}, this, quickRedirect, false, "2adcde11e0239e26a0a712b30b90d1cc");
            return;
        }
        // This order is the format. Reading pointIndex before remainTime, for instance, would swap
        // the two silently, since both are ints.
        parcel.writeInt(this.remainDistance);
        parcel.writeInt(this.remainTime);
        parcel.writeInt(this.pointIndex);
        parcel.writeString(this.mid);
        parcel.writeDouble(this.lat);
        parcel.writeDouble(this.lng);
        parcel.writeDouble(this.originalLat);
        parcel.writeDouble(this.originalLng);
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "f3175802b8573368579a99237fc77f70", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "f3175802b8573368579a99237fc77f70");
        }
        // mid is quoted so a null shows as 'null', and the doubles print in Java's default form,
        // such as 39.9 or 1.0E-4.
        return "WayPointInfo{" +
                "mid='" + mid + '\'' +
                ", remainDistance=" + remainDistance +
                ", remainTime=" + remainTime +
                ", lat=" + lat +
                ", lng=" + lng +
                ", originalLat=" + originalLat +
                ", originalLng=" + originalLng +
                ", pointIndex=" + pointIndex +
                '}';
    }
}
