/*
 * Carries one snapshot of navigation progress. It holds the remaining distance and time to the end
 * and to the next turn, road names, turn codes, three route indices, the current position, and
 * arrays of safety, camera, service-area, toll and way-point data. Every field is public and also
 * has a getter, and most have setters, so the object is a mutable holder filled by one of two full
 * constructors or field by field. The shorter full constructor fills everything by delegating to
 * the longer one with a null join action. Only the entrance-and-exit getter filters its value
 * instead of returning the field directly.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 导航时的路况信息，在导航过程中返回
 */
@Keep
public class NaviInfo {
    /**
     * Shared by all instances. The constructors and the entrance-and-exit getter pass it to
     * PatchProxy to decide whether a replacement body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public int distance2End;                //距离终点剩余距离 单位（米）
    public int time2End;                    //距离终点剩余时间 单位（秒）
    public int distance2Turn;               //距离下一个转向点剩余的距离 单位（米）
    public int time2Turn;                   //距离下一个转向点剩余的时间 单位（秒）
    public String bearing;                  //当前路径的走向
    public String nextRoadName;             //下一条道路名称
    public String nextRoadAction;           //下一条道路走向
    public String currentRoadName;          //当前道路名称
    public int turnAction;                  //转向动作
    public int turnType;                    //下一转向点转向类型
    public int iconType;                    //转向信息对应的箭头图标类型
    /**
     * Together with stepIndex and linkIndex, this locates the current position on the route at
     * three levels: shape point, large segment and small segment. All three start at 0 after the
     * no-argument constructor, so 0 there does not prove a real position was reported.
     */
    public int coorIndex;                   //坐标点索引
    public int stepIndex;                   //大路段索引
    public int linkIndex;                   //小路段索引
    public int remainTrafficLight;          //剩余红绿灯个数
    /**
     * Kept by reference. NaviLatLng is mutable through its setters, so a change made to that
     * object elsewhere is visible through this field.
     */
    public NaviLatLng locationLatLng;					    //导航过程中的经纬度
    /**
     * This array and the other array fields below are stored and returned by reference. They stay
     * null unless a constructor or setter supplies them, so readers must handle null as well as
     * empty arrays.
     */
    public SafetyInfo[] safetyInfos;			//安全播报点信息
    public NaviCameraInfo cameraInfo;                   //电子眼信息
    public ServiceAreaInfo[] serviceAreaInfos;    		//服务区信息
    /**
     * Indices into the route, one per toll point. The array is shared with whoever passed it in,
     * not copied.
     */
    public int[] exportPointIndexs;                     //收费站索引
    public JoinAction joinAction;                       //混行动作
    public DirectionInfo directionInfo;
    /**
     * The public field exposes the raw object, while getEntranceAndExitInfo turns an object whose
     * IsNull() reports true into null. Code that reads the field directly will therefore see
     * objects the getter would hide.
     */
    public EntranceAndExitInfo entranceAndExitInfo;
    public WayPointInfo[] wayPointInfos;
    public int cameraLimitSpeed;                        //限速信息

    /**
     * Leaves every int at 0 and every reference null. Callers must fill fields before use and
     * null-check each object and array.
     */
    public NaviInfo() {
    }

    /**
     * Takes every value except the join action and delegates to the longer constructor with
     * joinAction null, so all fields are assigned before this constructor's own patch check runs.
     * For example, passing distance2End 1200 yields getDistance2End() 1200 and getJoinAction()
     * null. A replacement dispatched afterwards therefore runs on an already filled object, and
     * the early return skips nothing here.
     */
    public NaviInfo(int distance2End, int time2End, int distance2Turn, int time2Turn, String bearing, String nextRoadName, String nextRoadAction,
                    String currentRoadName, int turnAction, int turnType, int iconType, int coorIndex, int stepIndex, int linkIndex, int remainTrafficLight,
                    NaviLatLng locationLatLng, SafetyInfo[] safetyInfos, NaviCameraInfo cameraInfo, ServiceAreaInfo[] serviceAreaInfos, int[] exportPointIndexs,
                    DirectionInfo directionInfo, EntranceAndExitInfo entranceAndExitInfo, WayPointInfo[] wayPointInfos, int cameraLimitSpeed) {
        this(distance2End, time2End, distance2Turn, time2Turn, bearing, nextRoadName, nextRoadAction, currentRoadName,
                turnAction, turnType, iconType, coorIndex, stepIndex, linkIndex, remainTrafficLight, locationLatLng, safetyInfos,
                cameraInfo, serviceAreaInfos, exportPointIndexs, null, directionInfo, entranceAndExitInfo, wayPointInfos, cameraLimitSpeed);
        // The boxed array mirrors this constructor's own parameter list, which has no join action,
        // rather than the arguments of the delegated call.
        Object[] os = {new Integer(distance2End), new Integer(time2End), new Integer(distance2Turn),
                new Integer(time2Turn), bearing, nextRoadName, nextRoadAction, currentRoadName, new Integer(turnAction),
                new Integer(turnType), new Integer(iconType), new Integer(coorIndex), new Integer(stepIndex),
                new Integer(linkIndex), new Integer(remainTrafficLight), locationLatLng, safetyInfos, cameraInfo,
                serviceAreaInfos, exportPointIndexs, directionInfo, entranceAndExitInfo, wayPointInfos,
                new Integer(cameraLimitSpeed)};
        ChangeQuickRedirect changeQuickRedirect = NaviInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "9a72311ce3d5df1b02187ca044d4bd90",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "9a72311ce3d5df1b02187ca044d4bd90");
            return;
        }
    }

    /**
     * Assigns each parameter to the field of the same name, keeping arrays and objects by
     * reference. If PatchProxy dispatches a replacement, the early return skips every assignment
     * below, and the fields keep their defaults unless something else sets them.
     */
    public NaviInfo(int distance2End, int time2End, int distance2Turn, int time2Turn, String bearing, String nextRoadName, String nextRoadAction,
                    String currentRoadName, int turnAction, int turnType, int iconType, int coorIndex, int stepIndex, int linkIndex, int remainTrafficLight,
                    NaviLatLng locationLatLng, SafetyInfo[] safetyInfos, NaviCameraInfo cameraInfo, ServiceAreaInfo[] serviceAreaInfos, int[] exportPointIndexs,
                    JoinAction joinAction, DirectionInfo directionInfo, EntranceAndExitInfo entranceAndExitInfo, WayPointInfo[] wayPointInfos, int cameraLimitSpeed) {
        Object[] os = {new Integer(distance2End), new Integer(time2End), new Integer(distance2Turn),
                new Integer(time2Turn), bearing, nextRoadName, nextRoadAction, currentRoadName, new Integer(turnAction),
                new Integer(turnType), new Integer(iconType), new Integer(coorIndex), new Integer(stepIndex),
                new Integer(linkIndex), new Integer(remainTrafficLight), locationLatLng, safetyInfos, cameraInfo,
                serviceAreaInfos, exportPointIndexs, joinAction, directionInfo, entranceAndExitInfo, wayPointInfos,
                new Integer(cameraLimitSpeed)};
        ChangeQuickRedirect changeQuickRedirect = NaviInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "f437b34e297f8c6e6ce8e4ea2f5dc40a",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "f437b34e297f8c6e6ce8e4ea2f5dc40a");
            return;
        }
        this.distance2End = distance2End;
        this.time2End = time2End;
        this.distance2Turn = distance2Turn;
        this.time2Turn = time2Turn;
        this.bearing = bearing;
        this.nextRoadName = nextRoadName;
        this.nextRoadAction = nextRoadAction;
        this.currentRoadName = currentRoadName;
        this.turnAction = turnAction;
        this.turnType = turnType;
        this.iconType = iconType;
        this.coorIndex = coorIndex;
        this.stepIndex = stepIndex;
        this.linkIndex = linkIndex;
        this.remainTrafficLight = remainTrafficLight;
        this.locationLatLng = locationLatLng;
        this.safetyInfos = safetyInfos;
        this.cameraInfo = cameraInfo;
        this.serviceAreaInfos = serviceAreaInfos;
        this.exportPointIndexs = exportPointIndexs;
        this.joinAction = joinAction;
        this.directionInfo = directionInfo;
        this.entranceAndExitInfo = entranceAndExitInfo;
        this.wayPointInfos = wayPointInfos;
        this.cameraLimitSpeed = cameraLimitSpeed;
    }

    public int getDistance2End() {
        return distance2End;
    }

    public void setDistance2End(int distance2End) {
        this.distance2End = distance2End;
    }

    public int getTime2End() {
        return time2End;
    }

    public void setTime2End(int time2End) {
        this.time2End = time2End;
    }

    public int getDistance2Turn() {
        return distance2Turn;
    }

    public void setDistance2Turn(int distance2Turn) {
        this.distance2Turn = distance2Turn;
    }

    public int getTime2Turn() {
        return time2Turn;
    }

    public void setTime2Turn(int time2Turn) {
        this.time2Turn = time2Turn;
    }

    public String getBearing() {
        return bearing;
    }

    public void setBearing(String bearing) {
        this.bearing = bearing;
    }

    public String getNextRoadName() {
        return nextRoadName;
    }

    public void setNextRoadName(String nextRoadName) {
        this.nextRoadName = nextRoadName;
    }

    public String getNextRoadAction() {
        return nextRoadAction;
    }

    public String getCurrentRoadName() {
        return currentRoadName;
    }

    public void setCurrentRoadName(String currentRoadName) {
        this.currentRoadName = currentRoadName;
    }

    public int getTurnAction() {
        return turnAction;
    }

    public void setTurnAction(int turnAction) {
        this.turnAction = turnAction;
    }

    public int getTurnType() {
        return turnType;
    }

    public void setTurnType(int turnType) {
        this.turnType = turnType;
    }

    public int getIconType() {
        return iconType;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public int getCoorIndex() {
        return coorIndex;
    }

    public void setCoorIndex(int coorIndex) {
        this.coorIndex = coorIndex;
    }

    public int getStepIndex() {
        return stepIndex;
    }

    public void setStepIndex(int stepIndex) {
        this.stepIndex = stepIndex;
    }

    public int getLinkIndex() {
        return linkIndex;
    }

    public void setLinkIndex(int linkIndex) {
        this.linkIndex = linkIndex;
    }

    public int getRemainTrafficLight() {
        return remainTrafficLight;
    }

    public void setRemainTrafficLight(int remainTrafficLight) {
        this.remainTrafficLight = remainTrafficLight;
    }

    public NaviLatLng getLocationLatLng() {
        return locationLatLng;
    }

    public void setLocationLatLng(NaviLatLng locationLatLng) {
        this.locationLatLng = locationLatLng;
    }

    public SafetyInfo[] getSafetyInfos() {
        return safetyInfos;
    }

    public void setSafetyInfos(SafetyInfo[] safetyInfos) {
        this.safetyInfos = safetyInfos;
    }

    public NaviCameraInfo getCameraInfo() {
        return cameraInfo;
    }

    public void setCameraInfo(NaviCameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    public ServiceAreaInfo[] getServiceAreaInfos() {
        return serviceAreaInfos;
    }

    public void setServiceAreaInfos(ServiceAreaInfo[] serviceAreaInfos) {
        this.serviceAreaInfos = serviceAreaInfos;
    }

    public int[] getExportPointIndexs() {
        return exportPointIndexs;
    }

    public void setExportPointIndexs(int[] exportPointIndexs) {
        this.exportPointIndexs = exportPointIndexs;
    }

    public JoinAction getJoinAction() {
        return joinAction;
    }

    public void setJoinAction(JoinAction joinAction) {
        this.joinAction = joinAction;
    }

    public DirectionInfo getDirectionInfo() {
        return directionInfo;
    }

    public void setDirectionInfo(DirectionInfo directionInfo) {
        this.directionInfo = directionInfo;
    }

    /**
     * Returns null in two cases: when the field is null, and when the stored object's IsNull()
     * reports true. Callers therefore only need a single null check. Otherwise it returns the same
     * object held in the public field.
     */
    @Deprecated
    public EntranceAndExitInfo getEntranceAndExitInfo() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NaviInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "8d91bd6ce6817e683b33d50bc2f969f5",
                4611686018427387904L)) {
            return (EntranceAndExitInfo) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "8d91bd6ce6817e683b33d50bc2f969f5");
        }
        // The null test comes first so that IsNull() is never called on a null reference.
        // Short-circuit evaluation stops at the first true operand.
        if (entranceAndExitInfo == null || entranceAndExitInfo.IsNull()) {
            return null;
        }
        return entranceAndExitInfo;
    }

    public WayPointInfo[] getWayPointInfos() {
        return wayPointInfos;
    }

    /**
     * Replaces the whole array read by getWayPointInfos and keeps the new array by reference.
     */
    public void setWayPointInfo(WayPointInfo[] wayPointInfos) {
        this.wayPointInfos = wayPointInfos;
    }

    public int getCameraLimitSpeed() {
        return cameraLimitSpeed;
    }

    public void setCameraLimitSpeed(int cameraLimitSpeed) {
        this.cameraLimitSpeed = cameraLimitSpeed;
    }
}
