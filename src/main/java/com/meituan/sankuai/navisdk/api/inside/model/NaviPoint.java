/*
 * Holds one navigation point, which is a coordinate plus an optional name, id, heading, distance
 * to the end and traffic flags. It can be passed through an Android Parcel or turned into JSON or
 * text. The position lives in mTbtLatLng, and every shown constructor and setTbtLatLng keep that
 * field non-null. mLatLng is a second copy of the same position: getLatLng builds it on demand and
 * setTbtLatLng drops it. writeToParcel sends mLatLng, and the Parcel constructor rebuilds
 * mTbtLatLng from it, so the two sides must keep the same field order. Where a method starts with
 * PatchProxy.isSupport returning true, the call goes to PatchProxy.accessDispatch and the rest of
 * the body is skipped.
 */
package com.meituan.sankuai.navisdk.api.inside.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.map.navi.naviengine.model.NaviLatLng;
import com.meituan.sankuai.navisdk.tbt.model.NaviRoadConditionType;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class NaviPoint implements Parcelable {

    /**
     * Unparcels through the Parcel constructor below. NaviRouteNode declares its own CREATOR so
     * that its extra trailing fields are read back too.
     */
    public static final Creator<NaviPoint> CREATOR = new Creator<NaviPoint>() {
        public NaviPoint createFromParcel(Parcel in) {
            return new NaviPoint(in);
        }

        public NaviPoint[] newArray(int size) {
            return new NaviPoint[size];
        }
    };
    public static ChangeQuickRedirect changeQuickRedirect;
    protected String mPointName;    //点名称
    protected String mPointId;
    /**
     * Cached LatLng copy of mTbtLatLng. It may stay null until getLatLng fills it, and it is the
     * form of the position that goes into a Parcel.
     */
    protected LatLng mLatLng;
    /**
     * The position that getLat, getLng, toJson, equals and hashCode all read, which is why each
     * constructor and setTbtLatLng replaces null with a default NaviLatLng.
     */
    @NotNull
    protected NaviLatLng mTbtLatLng;
    /**
     * Written to and read from the Parcel, but left out of toJson, equals and hashCode.
     */
    protected double mDirection;

    /**
     * Goes into the Parcel and into toJson, but equals and hashCode ignore it.
     */
    private float distanceToEnd;

    /**
     * Neither this flag nor roadConditionType is parceled, so an unparceled copy has
     * isTrafficPoint false and roadConditionType null.
     */
    private boolean isTrafficPoint = false;

    private NaviRoadConditionType roadConditionType;

    /**
     * Leaves mLatLng null; getLatLng builds it from mTbtLatLng the first time it is asked.
     */
    public NaviPoint(double lat, double lng) {
        if (PatchProxy.isSupport(new Object[]{new Double(lat), new Double(lng)}, this, changeQuickRedirect, false, "4b44cf189ab325529c5d3d569d33d4b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Double(lat), new Double(lng)}, this, changeQuickRedirect, false, "4b44cf189ab325529c5d3d569d33d4b4");
            return;
        }
        mTbtLatLng = new NaviLatLng(lat, lng);
    }

    public NaviPoint(double lat, double lng, String pointName) {
        if (PatchProxy.isSupport(new Object[]{new Double(lat), new Double(lng), pointName}, this, changeQuickRedirect, false, "f6d712d4859d1ee14407de0f537c9bf8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Double(lat), new Double(lng), pointName}, this, changeQuickRedirect, false, "f6d712d4859d1ee14407de0f537c9bf8");
            return;
        }
        mTbtLatLng = new NaviLatLng(lat, lng);
        this.mPointName = pointName;
    }

    /**
     * Reads in exactly the order writeToParcel writes: LatLng, name, id, direction, distance.
     * Changing one side alone shifts every later read, including NaviRouteNode's trailing fields.
     */
    public NaviPoint(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "2ead2b703b5e1b1ef8093356829ffdce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "2ead2b703b5e1b1ef8093356829ffdce");
            return;
        }
        this.mLatLng = in.readParcelable(LatLng.class.getClassLoader());
        this.mPointName = in.readString();

        this.mPointId = in.readString();
        this.mDirection = in.readDouble();
        this.distanceToEnd = in.readFloat();
        // mTbtLatLng is not in the Parcel, so it is rebuilt from the LatLng. If that came back
        // null, the default NaviLatLng below stands in so getLat and getLng still work.
        if (mLatLng != null) {
            mTbtLatLng = new NaviLatLng(mLatLng.latitude, mLatLng.longitude);
        }

        if (mTbtLatLng == null) {
            mTbtLatLng = new NaviLatLng();
        }
    }

    /**
     * Stores the given object itself rather than a copy, and replaces null with a default
     * NaviLatLng.
     */
    public NaviPoint(@NotNull NaviLatLng latLng) {
        if (PatchProxy.isSupport(new Object[]{latLng}, this, changeQuickRedirect, false, "d0f655b634b656b7452e465b02f372db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{latLng}, this, changeQuickRedirect, false, "d0f655b634b656b7452e465b02f372db");
            return;
        }
        this.mTbtLatLng = latLng;
        if (mTbtLatLng == null) {
            mTbtLatLng = new NaviLatLng();
        }
    }

    /**
     * Builds a Gson object with name, id, distanceToEnd and a nested mTbtLatLng object. For a
     * point at 31.2, 121.5 the nested object is {"latitude":31.2,"longitude":121.5}.
     */
    public JsonObject toJson() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2d91bccb897588c352a92808a65e51dc", 4611686018427387904L)) {
            return (JsonObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2d91bccb897588c352a92808a65e51dc");
        }
        JsonObject object = new JsonObject();
        object.addProperty("mPointName", mPointName);
        object.addProperty("mPointId", mPointId);
        object.addProperty("distanceToEnd", distanceToEnd);

        JsonObject latlngObj = new JsonObject();
        if (mTbtLatLng != null) {
            latlngObj.addProperty("latitude", mTbtLatLng.getLatitude());
            latlngObj.addProperty("longitude", mTbtLatLng.getLongitude());
        }
        object.add("mTbtLatLng", latlngObj);
        return object;
    }

    public double getLng() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c2d65ecaacad77e38ae19d90a3be24d7", 4611686018427387904L)) {
            return (Double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c2d65ecaacad77e38ae19d90a3be24d7");
        }
        return mTbtLatLng.getLongitude();
    }

    public double getLat() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "51e2093a4cfdcaca8ded4bef834cdc5b", 4611686018427387904L)) {
            return (Double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "51e2093a4cfdcaca8ded4bef834cdc5b");
        }
        return mTbtLatLng.getLatitude();
    }

    /**
     * Fills the mLatLng cache once from mTbtLatLng and returns that same object on later calls.
     * Code that assigns mTbtLatLng directly, as subclasses can, must also null mLatLng, or this
     * keeps returning the old position.
     */
    @NotNull
    public LatLng getLatLng() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f4915050d1152e48b2b2e9d081e6f283", 4611686018427387904L)) {
            return (LatLng) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f4915050d1152e48b2b2e9d081e6f283");
        }
        if (mLatLng == null && mTbtLatLng != null) {
            mLatLng = new LatLng(mTbtLatLng.getLatitude(), mTbtLatLng.getLongitude());
        }
        return mLatLng;
    }

    /**
     * Returns the held object itself, so changes made through it affect this point.
     */
    @NotNull
    public NaviLatLng getTbtLatLng() {
        return mTbtLatLng;
    }

    public void setTbtLatLng(@NotNull NaviLatLng tbtLatLng) {
        if (PatchProxy.isSupport(new Object[]{tbtLatLng}, this, changeQuickRedirect, false, "53a5be8b7be45425c81c362113bc7f75", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tbtLatLng}, this, changeQuickRedirect, false, "53a5be8b7be45425c81c362113bc7f75");
            return;
        }
        // The cache must be dropped here, or getLatLng and writeToParcel would keep using
        // the old position.
        mLatLng = null;
        this.mTbtLatLng = tbtLatLng;
        // Replacing null keeps getLat and getLng from dereferencing null.
        if (mTbtLatLng == null) {
            mTbtLatLng = new NaviLatLng();
        }
    }

    public String getPointName() {
        return mPointName;
    }

    public void setPointName(String mPointName) {
        this.mPointName = mPointName;
    }

    public String getPointId() {
        return mPointId;
    }

    public void setPointId(String mPointId) {
        this.mPointId = mPointId;
    }

    public double getDirection() {
        return mDirection;
    }

    public void setDirection(double mDirection) {
        if (PatchProxy.isSupport(new Object[]{new Double(mDirection)}, this, changeQuickRedirect, false, "4387185661a50402c77fbfa44c9609f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Double(mDirection)}, this, changeQuickRedirect, false, "4387185661a50402c77fbfa44c9609f9");
            return;
        }
        this.mDirection = mDirection;
    }

    public float getDistanceToEnd() {
        return distanceToEnd;
    }

    public void setDistanceToEnd(float distanceToEnd) {
        this.distanceToEnd = distanceToEnd;
    }

    public NaviRoadConditionType getRoadConditionType() {
        return roadConditionType;
    }

    public void setRoadConditionType(NaviRoadConditionType roadConditionType) {
        this.roadConditionType = roadConditionType;
    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8f65dfdde08cf572bd18a44a45e4588d", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8f65dfdde08cf572bd18a44a45e4588d");
        }
        // Hashes the same coordinate, name and id that equals compares, so equal points share a hash.
        return Objects.hash(getLat(), getLng(), mPointName, mPointId);
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "f6a2e6837549298f2024552624e1ab2f", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "f6a2e6837549298f2024552624e1ab2f");
        }
        // Compares the coordinate held in mTbtLatLng, not the lazily filled mLatLng.
        // Direction, distance and traffic fields take no part. The getClass check
        // keeps a NaviRouteNode from ever equaling a plain NaviPoint.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NaviPoint point = (NaviPoint) o;
        return Double.compare(getLat(), point.getLat()) == 0 &&
                Double.compare(getLng(), point.getLng()) == 0 &&
                Objects.equals(mPointName, point.mPointName) &&
                Objects.equals(mPointId, point.mPointId);
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1de14e942bea2b70fb1f21ba5ee11d9e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1de14e942bea2b70fb1f21ba5ee11d9e");
        }
        return toStringNode();
    }

    /**
     * Joins latitude and longitude with a comma and no space, so lat 39.9 and lng 116.4 give
     * "39.9,116.4".
     */
    public String toStringLatLng() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d331a22b15bd3bf560f743dbc2bf30b8", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d331a22b15bd3bf560f743dbc2bf30b8");
        }
        return getLat() + "," + getLng();
    }

    /**
     * Produces JSON text with lat, lng and name; org.json's put drops the name key when mPointName
     * is null. put throws JSONException when a coordinate is NaN or infinite. In that case this
     * returns null, and toString passes that null on.
     */
    public String toStringNode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bdac2bcf7176221da949a56b7b21df01", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bdac2bcf7176221da949a56b7b21df01");
        }
        try {
            return new JSONObject().put("lat", getLat()).put("lng", getLng()).put("name", mPointName).toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "3945407ea21c36f7a5c56f1cb4ad6d4f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "3945407ea21c36f7a5c56f1cb4ad6d4f");
            return;
        }
        // Fills mLatLng first. Without this, a point built from plain coordinates would write a
        // null LatLng and be read back with a default NaviLatLng instead of its position.
        getLatLng();
        // Fields go out in the order the Parcel constructor reads them, and NaviRouteNode appends
        // its own fields after these.
        dest.writeParcelable(mLatLng, flags);
        dest.writeString(mPointName);
        dest.writeString(mPointId);
        dest.writeDouble(mDirection);
        dest.writeFloat(distanceToEnd);
    }

    public boolean isTrafficPoint() {
        return isTrafficPoint;
    }

    public void setIsTrafficPoint(boolean trafficPoint) {
        isTrafficPoint = trafficPoint;
    }
}
