/*
 * Holds one traffic entry reported for a route: its path id, total time and remaining distance,
 * start and end coordinate indices with their points, and two flags, for congestion and for
 * showing a bubble. All values are set once by the constructor and only read back through getters,
 * since there are no setters. If the redirect handles the constructor, every field keeps its Java
 * default: 0, null or false.
 */
package com.meituan.sankuai.navisdk.api.inside.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.map.navi.naviengine.model.NaviLatLng;

public class TrafficCongestionInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stored alongside startPoint, just as endCoordIndex is stored alongside endPoint; nothing
     * here checks that the start index is not greater than the end index.
     */
    private int startCoordIndex;
    private NaviLatLng startPoint;
    private int endCoordIndex;
    private NaviLatLng endPoint;
    private boolean isCongestion, isShowBubble;

    /**
     * The constructor takes pathId, total time and distance first, ahead of the coordinate fields,
     * in a different order from these declarations.
     */
    private long pathId;
    private int totalTimeOfSeconds;
    private int totalRemainDist;
    public TrafficCongestionInfo(long pathId, int totalTimeOfSeconds, int totalRemainDist,
            int startCoordIndex, NaviLatLng startPoint, int endCoordIndex, NaviLatLng endPoint, boolean isCongestion,
            boolean isShowBubble) {
        // Primitive arguments are boxed for the redirect check, each boolean passed as a Byte of 1
        // or 0, in the same order as the parameter list.
        Object[] args = new Object[]{new Long(pathId), new Integer(totalTimeOfSeconds), new Integer(totalRemainDist), new Integer(startCoordIndex), startPoint, new Integer(endCoordIndex), endPoint, new Byte(isCongestion ? (byte) 1 : (byte) 0), new Byte(isShowBubble ? (byte) 1 : (byte) 0)};
        if(PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a76842edec09c9a0ff7848005356b537", 4611686018427387904L)){
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "a76842edec09c9a0ff7848005356b537");
            return;
        }
        this.pathId = pathId;
        this.totalTimeOfSeconds = totalTimeOfSeconds;
        this.totalRemainDist = totalRemainDist;
        this.startCoordIndex = startCoordIndex;
        this.startPoint = startPoint;
        this.endCoordIndex = endCoordIndex;
        this.endPoint = endPoint;
        this.isCongestion = isCongestion;
        this.isShowBubble = isShowBubble;
    }

    public int getStartCoordIndex() {
        return startCoordIndex;
    }

    public NaviLatLng getStartPoint() {
        return startPoint;
    }

    public int getEndCoordIndex() {
        return endCoordIndex;
    }

    public NaviLatLng getEndPoint() {
        return endPoint;
    }

    public boolean isShowBubble() {
        return isShowBubble;
    }

    public boolean isCongestion() {
        return isCongestion;
    }

    public long getPathId(){
        return pathId;
    }

    public int getTotalTimeOfSeconds(){
        return totalTimeOfSeconds;
    }

    public int getTotalRemainDist(){
        return totalRemainDist;
    }

}
