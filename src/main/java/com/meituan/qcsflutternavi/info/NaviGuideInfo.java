/*
 * Holds one snapshot of navigation guidance data as public mutable fields with no checks:
 * distances, times, road names, remaining route points, waypoints, direction icon bytes, speeds
 * and speed-camera state. toString turns the snapshot into a compact one-line summary, printing
 * collection and array sizes rather than their contents.
 */
package com.meituan.qcsflutternavi.info;

import com.meituan.qcs.android.navi.base.entry.ElectronicEye2;
import com.meituan.qcs.android.navi.base.entry.SpeedMonitorStatus;
import com.meituan.qcs.android.navi.base.entry.WayPointInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.List;

public class NaviGuideInfo {
  /**
   * Static redirect field passed to PatchProxy at the start of toString.
   */
  public static ChangeQuickRedirect patchRedirect;
  public int distanceToNextCross;
  public int nextDirectionIconType;
  public int routeRetainDistance;
  public int routeRetainTime;
  public String nextRoadName;
  public String nextNextRoadName;
  public String currentRoadName;
  public List<LatLng> routeRetainPoints;
  public List<WayPointInfo> wayPointInfos;
  /**
   * volatile covers only the array reference: a newly assigned array is visible to other threads,
   * but writes into an existing array get no such guarantee.
   */
  public volatile byte[] nextDirectionIcon;
  public volatile byte[] nextNextDirectionIcon;
  public int currentSpeed;
  public int limitSpeed;
  public int directionType;
  public String directionNumbers;
  public ElectronicEye2 electronicEye;
  public SpeedMonitorStatus speedMonitorStatus;
  public boolean isShowingTipsMap;

  @Override
  public String toString() {
    // When PatchProxy reports that it supports this call, its dispatched string is returned and
    // the summary below is never built.
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7c820b22ec7c8634c0e1ef19c0b84cb3",
            4611686018427387904L)) {
      return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
              "7c820b22ec7c8634c0e1ef19c0b84cb3");
    }
    // Lists and icon arrays print only their size or null, so a route with 3 remaining points logs
    // "routeRetainPoints: 3" rather than coordinates; electronicEye and speedMonitorStatus use
    // their own toString.
    return "distanceToNextCross: " + distanceToNextCross +
            ", nextDirectionIconType: " + nextDirectionIconType +
            ", routeRetainDistance: " + routeRetainDistance +
            ", routeRetainTime: " + routeRetainTime +
            ", nextRoadName: " + nextRoadName +
            ", nextNextRoadName: " + nextNextRoadName +
            ", currentRoadName: " + currentRoadName +
            ", routeRetainPoints: " + (routeRetainPoints == null ? null : routeRetainPoints.size()) +
            ", wayPointInfos: " + (wayPointInfos == null ? null : wayPointInfos.size()) +
            ", nextDirectionIcon: " + (nextDirectionIcon == null ? null : nextDirectionIcon.length) +
            ", nextNextDirectionIcon: " + (nextNextDirectionIcon == null ? null : nextNextDirectionIcon.length) +
            ", currentSpeed: " + currentSpeed +
            ", limitSpeed: " + limitSpeed +
            ", directionType: " + directionType +
            ", directionNumbers: " + directionNumbers +
            ", electronicEye: " + electronicEye +
            ", speedMonitorStatus: " + speedMonitorStatus +
            ", isShowingTipsMap: " + isShowingTipsMap;
  }
}
