/*
 * Bundles the inputs for starting a navigation session so they can travel inside Android Parcels
 * or as a JSON string through GsonUtil. The inputs are start and end nodes, optional way points,
 * route strategy, engine mode, a source tag, a route id and two flags. Both constructors fill the
 * same defaults, and the Parcel constructor then overwrites every field from the stream written by
 * writeToParcel. CREATOR is the hook Android uses to rebuild an instance from a Parcel, and it
 * calls the Parcel constructor. Each guarded method first asks PatchProxy whether the call is
 * dispatched elsewhere; if so, the dispatched handler runs and the body is skipped.
 */
package com.meituan.sankuai.navisdk.api.inside.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.tbt.model.constant.NaviRouteMode;
import com.meituan.sankuai.navisdk.utils.GsonUtil;

import java.util.List;

@Keep
public class StartNaviParams implements Parcelable {
    /**
     * Static, so one hook is shared by all instances; each guarded method passes it to
     * PatchProxy.isSupport to decide whether its own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both constructors start this at 1, and it is the first value in the Parcel stream.
     */
    private int naviType;
    private NaviRouteNode startPoint;
    private NaviRouteNode endPoint;
    private int strategy;
    /**
     * Defaults to Driving, but is null after unparceling when the stored index was -1, so callers
     * of getEngineMode must allow null.
     */
    private NaviRouteMode engineMode;
    /**
     * Stays null unless set; Android's writeTypedList and createTypedArrayList carry a null list
     * through a Parcel as null rather than as an empty list.
     */
    private List<NaviRouteNode> wayPoints;
    /**
     * Tag naming the caller; FROM_DEMO, FROM_MAP_APP and FROM_DOWNGRADE are the values declared
     * here, but any string, or null, is stored and parceled as is.
     */
    private String from;
    private boolean isStartLocationService;
    private String routeId;
    /**
     * Not given a default by either constructor, so it starts false; it is the last value in the
     * Parcel stream.
     */
    private boolean isSelectRouteToNavi;

    public static final String FROM_DEMO = "demo";

    public static final String FROM_MAP_APP = "map_app";

    public static final String FROM_DOWNGRADE = "downgrade";

    public static final String KEY_START_NAVI_PARAMS = "START_NAVI_PARAMS";


    /**
     * Sets the defaults naviType 1, Driving mode, strategy 0 and location service on. If the
     * redirect handles the call, the method returns before those lines, and the fields keep Java
     * defaults instead: 0, null and false.
     */
    public StartNaviParams() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "09fae4252c2bd5da00599401759c19eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "09fae4252c2bd5da00599401759c19eb");
            return;
        }
        naviType = 1;
        engineMode = NaviRouteMode.Driving;
        strategy = 0;
        isStartLocationService = true;
    }

    /**
     * The read order must match writeToParcel field for field: naviType, strategy, from, mode
     * index, location flag, way points, end point, start point, routeId, route selection flag.
     * Changing one side alone shifts every later read.
     */
    public StartNaviParams(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "438d93914ad556f6cd474514fc10593c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "438d93914ad556f6cd474514fc10593c");
            return;
        }
        naviType = 1;
        engineMode = NaviRouteMode.Driving;
        strategy = 0;
        isStartLocationService = true;
        this.naviType = in.readInt();
        this.strategy = in.readInt();
        this.from = in.readString();
        // The mode travels as an index; -1 is decoded as a null mode, and any other value is
        // resolved through NaviRouteMode.getFromIndex.
        int tempMode = in.readInt();
        this.engineMode = tempMode == -1 ? null : NaviRouteMode.getFromIndex(tempMode);

        this.isStartLocationService = in.readByte() != 0;
        // Uses NaviRouteNode.CREATOR directly because writeTypedList wrote the nodes without their
        // class names.
        this.wayPoints = in.createTypedArrayList(NaviRouteNode.CREATOR);
        // writeParcelable stored a class name before each node, so a class loader that can find
        // NaviRouteNode is needed to rebuild it; end point comes before start point on both sides.
        this.endPoint = in.readParcelable(NaviRouteNode.class.getClassLoader());
        this.startPoint = in.readParcelable(NaviRouteNode.class.getClassLoader());
        this.routeId = in.readString();
        this.isSelectRouteToNavi = in.readByte() != 0;
    }

    public NaviRouteMode getEngineMode() {
        return engineMode;
    }

    public void setEngineMode(NaviRouteMode engineMode) {
        this.engineMode = engineMode;
    }

    public int getNaviType() {
        return naviType;
    }

    public void setNaviType(int naviType) {
        this.naviType = naviType;
    }

    public NaviRouteNode getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(NaviRouteNode endPoint) {
        this.endPoint = endPoint;
    }

    public NaviRouteNode getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(NaviRouteNode startPoint) {
        this.startPoint = startPoint;
    }

    public List<NaviRouteNode> getWayPoints() {
        return wayPoints;
    }

    public void setWayPoints(List<NaviRouteNode> wayPoints) {
        this.wayPoints = wayPoints;
    }

    public int getStrategy() {
        return strategy;
    }

    public void setStrategy(int strategy) {
        this.strategy = strategy;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public boolean isStartLocationService() {
        return isStartLocationService;
    }

    public void setStartLocationService(boolean startLocationService) {
        isStartLocationService = startLocationService;
    }

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "0cae1d155d2ec9bfc40c9f1d06695445", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "0cae1d155d2ec9bfc40c9f1d06695445");
            return;
        }
        dest.writeInt(this.naviType);
        dest.writeInt(this.strategy);
        dest.writeString(this.from);
        // engineMode is encoded through NaviRouteMode.getIndex, and the Parcel constructor treats
        // a written -1 as a null mode.
        dest.writeInt(NaviRouteMode.getIndex(engineMode));
        // Booleans go out as one byte, 1 or 0, and are read back with a != 0 test.
        dest.writeByte(this.isStartLocationService ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.wayPoints);
        dest.writeParcelable(this.endPoint, flags);
        dest.writeParcelable(this.startPoint, flags);
        dest.writeString(this.routeId);
        dest.writeByte(this.isSelectRouteToNavi ? (byte) 1 : (byte) 0);
    }

    /**
     * Returns the JSON text GsonUtil.toJson builds for this object, unless the redirect supplies
     * the result; formGsonString is the matching parse.
     */
    public String toGsonString() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "e1ca7e80a45f42e9e719bd5e86dd0746", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "e1ca7e80a45f42e9e719bd5e86dd0746");
        }
        return GsonUtil.toJson(this);
    }

    /**
     * Static, so the redirect check gets null as its target and true as its static flag, unlike
     * the instance methods above.
     */
    public static StartNaviParams formGsonString(String gsongString) {
        if (PatchProxy.isSupport(new Object[]{gsongString}, null, changeQuickRedirect, true, "b6bbe004cdbadd1563dd4c53fbd60b38", 4611686018427387904L)) {
            return (StartNaviParams) PatchProxy.accessDispatch(new Object[]{gsongString}, null, changeQuickRedirect, true, "b6bbe004cdbadd1563dd4c53fbd60b38");
        }
        return GsonUtil.fromJson(gsongString, StartNaviParams.class);
    }

    /**
     * Android looks up this public static field to rebuild instances; createFromParcel defers to
     * the Parcel constructor, and newArray only allocates an array of nulls of the requested size.
     */
    public static final Creator<StartNaviParams> CREATOR = new Creator<StartNaviParams>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public StartNaviParams createFromParcel(Parcel source) {
            if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, "2b1bd10ab151ef9c8f6c5c47764265a5", 4611686018427387904L)) {
                return (StartNaviParams) PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, "2b1bd10ab151ef9c8f6c5c47764265a5");
            }
            return new StartNaviParams(source);
        }

        @Override
        public StartNaviParams[] newArray(int size) {
            return new StartNaviParams[size];
        }
    };

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public boolean isSelectRouteToNavi() {
        return isSelectRouteToNavi;
    }

    public void setSelectRouteToNavi(boolean selectRouteToNavi) {
        isSelectRouteToNavi = selectRouteToNavi;
    }
}
