/*
 * Draws and maintains the navigation map markers for the current route: the start and end points
 * where the route line begins and ends, the start and end POI pins, a text label with the
 * destination name, and one POI pin plus one route dot per way point. drawMarkers is the single
 * entry point; it is called on view bind while navigating, on navigation start, and when a route
 * calculation reports a changed main path. Markers are created on first draw and then repositioned
 * in place, so the fields and the two way-point lists hold the live markers between draws until
 * clear() removes them. Whiteboard messages connect marker clicks and route results to this agent,
 * and a camera listener toggles the destination label by zoom.
 */
package com.meituan.sankuai.navisdk_ui.map.route;

import android.graphics.Bitmap;
import android.util.Pair;

import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.api.inside.interfaces.INavigator;
import com.meituan.sankuai.navisdk.api.inside.model.NaviPoint;
import com.meituan.sankuai.navisdk.api.inside.model.NaviWayPoint;
import com.meituan.sankuai.navisdk.shild.AgentManager;
import com.meituan.sankuai.navisdk.shild.whiteboard.Whiteboard;
import com.meituan.sankuai.navisdk.tbt.model.NaviPath;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.meituan.sankuai.navisdk.utils.TypeUtil;
import com.meituan.sankuai.navisdk_ui.R;
import com.meituan.sankuai.navisdk_ui.map.DefaultOnCameraChangeListener;
import com.meituan.sankuai.navisdk_ui.option.NaviViewOptions;
import com.meituan.sankuai.navisdk_ui.shield.BaseNaviAgent;
import com.meituan.sankuai.navisdk_ui.skin.MNStyleManager;
import com.meituan.sankuai.navisdk_ui.utils.BitmapUtils;
import com.meituan.sankuai.navisdk_ui.utils.MarkerUtils;
import com.meituan.sankuai.navisdk_ui.utils.UiConstants;
import com.meituan.sankuai.navisdk_ui.utils.WaypointUtil;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class NaviRouteLineMarkerAgent extends BaseNaviAgent {

  /**
   * Hides or shows the destination name label whenever the camera zoom changes; it is added in
   * onViewBind and removed in onViewUnBind.
   */
  private MTMap.OnCameraChangeListener mOnCameraChangeListener;

  private Marker mStartRouteMarker;
  private Marker mEndRouteMarker;
  private Marker mEndPoiMarker;
  private Marker mStartPoiMarker;
  private Marker mEndPoiMarkerName;
  /**
   * Way-point POI pins, kept in the same order as the non-null way points of the last drawn path
   * so that a redraw can reuse the marker at the same position.
   */
  @NotNull private List<Marker> mWayPoiMarkers;
  /**
   * Way-point route dots, indexed in parallel with mWayPoiMarkers; both lists are trimmed by the
   * same index when the path has fewer way points.
   */
  @NotNull private List<Marker> mWayRouteMarkers;

  /**
   * Drawable used for generated way-point pins; onStyleChanged replaces it with the skin-specific
   * resource before redrawing.
   */
  private int wayPoiMarkerIconID = R.drawable.mtnv_navi_unselected_way_point;

  private BitmapDescriptor startRouteIcon;
  private BitmapDescriptor endRouteIcon;
  private BitmapDescriptor wayRouteIcon;

  /**
   * Maps a way-point POI marker's id to its way-point index so a marker click can be turned into a
   * way-point click; rebuilt on every drawWayMarker call.
   */
  @NotNull private Map<String, Integer> mMarkerIdToWayPointIndex = new HashMap<>();

  public NaviRouteLineMarkerAgent(AgentManager manager) {
    super(manager);
    mOnCameraChangeListener =
        new DefaultOnCameraChangeListener() {
          @Override
          public void onCameraChange(CameraPosition cameraPosition) {
            // The threshold decision is taken before the null check, but the result is only
            // applied when a name label exists.
            boolean shouldHide = UiConstants.MarkerParam.isEndPoiNameNeedHide(cameraPosition.zoom);
            if (mEndPoiMarkerName == null) {
              return;
            }
            if (shouldHide) {
              mEndPoiMarkerName.setVisible(false);
            } else {
              mEndPoiMarkerName.setVisible(true);
            }
          }
        };
    mWayPoiMarkers = new ArrayList<>();
    mWayRouteMarkers = new ArrayList<>();
    startRouteIcon =
        BitmapDescriptorFactory.fromBitmap(
            BitmapUtils.getBitmap(getContext(), R.drawable.mtnv_navi_route_start));
    endRouteIcon =
        BitmapDescriptorFactory.fromBitmap(
            BitmapUtils.getBitmap(getContext(), R.drawable.mtnv_navi_route_end));
    wayRouteIcon =
        BitmapDescriptorFactory.fromBitmap(
            BitmapUtils.getBitmap(getContext(), R.drawable.mtnv_navi_route_way_point));
    getWhiteboard()
        .registerMessageHandler(
            "click_map_marker",
            new Whiteboard.MessageHandler() {
              @Override
              public Object handleMessage(Object value) {
                // Returns false for anything that is not a Marker or is not a way-point POI pin in
                // mMarkerIdToWayPointIndex; for a known pin it forwards the marker and its
                // way-point index as "click_way_point" and returns null.
                Marker marker = TypeUtil.safeCast(value, Marker.class);
                if (marker == null) {
                  return false;
                }
                final String markerId = marker.getId();
                Integer markerPosition = mMarkerIdToWayPointIndex.get(markerId);
                if (markerPosition == null) {
                  return false;
                }
                getWhiteboard()
                    .queryMessage(
                        "click_way_point",
                        new Pair<Marker, Integer>(marker, markerPosition));
                return null;
              }
            });
    getWhiteboard()
        .registerMessageHandler(
            "msg_key_calculate_success",
            new Whiteboard.MessageHandler() {
              @Override
              public Object handleMessage(Object value) {
                CalculateRouteSuccessBean commonBean =
                    TypeUtil.safeCast(value, CalculateRouteSuccessBean.class);
                if (commonBean == null) {
                  return null;
                }

                // Only a change of the main path triggers a redraw; the path is read again from
                // the navigator rather than from the message.
                if (commonBean.isMainPathChanged) {
                  // 主路径变化，刷新marker
                  drawMarkers(Navigator.getInstance().getCommonData().getCurrentNaviPath());
                }
                return null;
              }
            });
  }

  @Override
  public void onNaviViewOptionsChanged(NaviViewOptions oldOptions, NaviViewOptions newOptions) {
    super.onNaviViewOptionsChanged(oldOptions, newOptions);
    // Bitmaps are compared by reference, so a new Bitmap object with the same pixels still
    // triggers an icon update. The descriptor is built from oldOptions; when that yields null, a
    // generated pin labelled "终" from the current skin's drawable is used.
    if (oldOptions.getEndPointBitmap() != newOptions.getEndPointBitmap()) {
      BitmapDescriptor endPointBitmap =
          BitmapDescriptorFactory.fromBitmap(oldOptions.getEndPointBitmap());
      if (endPointBitmap == null) {
        endPointBitmap =
                BitmapUtils.createPoiMarkerBitmap(
                        getContext(),
                        MNStyleManager.getDrawableId(R.drawable.mtnv_navi_end_point),
                        "终");
      }
      changeMarkerBitmap(mEndPoiMarker, endPointBitmap);
    }
    if (oldOptions.getStartPointBitmap() != newOptions.getStartPointBitmap()) {
      Bitmap startPointBitmap = oldOptions.getStartPointBitmap();
      if (startPointBitmap == null) {
        // Returning here is only safe because the start-point check is the last step of this
        // method.
        return;
      }
      changeMarkerBitmap(mStartPoiMarker, BitmapDescriptorFactory.fromBitmap(startPointBitmap));
    }
  }

  /**
   * Ignores a null marker, which is the state before the first draw or after clear().
   */
  private void changeMarkerBitmap(Marker marker, BitmapDescriptor bitmapDescriptor) {
    if (marker == null) {
      return;
    }
    marker.setIcon(bitmapDescriptor);
  }

  @Override
  public void onViewBind() {
    super.onViewBind();
    // Draws markers right away when the view is bound mid-navigation, so a re-attached map shows
    // the current route without waiting for a new event.
    if (Navigator.getInstance().getCommonData().isNavigating()) {
      drawMarkers(Navigator.getInstance().getCommonData().getCurrentNaviPath());
    }
    getMtMap().addOnCameraChangeListener(mOnCameraChangeListener);
  }

  @Override
  public void onViewUnBind() {
    super.onViewUnBind();
    getMtMap().removeOnCameraChangeListener(mOnCameraChangeListener);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    clear();
  }

  @Override
  public void onMapClear() {
    super.onMapClear();
    clear();
  }

  @Override
  public void onStartNavigation() {
    super.onStartNavigation();
    drawMarkers(Navigator.getInstance().getCommonData().getCurrentNaviPath());
  }

  /**
   * Removes every marker from the map and resets state, so the next drawMarkers creates new
   * markers instead of moving ones that no longer exist. The single-marker fields take the value
   * MarkerUtils.remove returns; the way-point lists are walked from the end and then emptied.
   */
  public void clear() {
    mStartRouteMarker = MarkerUtils.remove(mStartRouteMarker);
    mEndRouteMarker = MarkerUtils.remove(mEndRouteMarker);
    mEndPoiMarker = MarkerUtils.remove(mEndPoiMarker);
    mStartPoiMarker = MarkerUtils.remove(mStartPoiMarker);
    mEndPoiMarkerName = MarkerUtils.remove(mEndPoiMarkerName);
    for (int i = ListUtils.getCount(mWayPoiMarkers) - 1; i > -1; i--) {
      MarkerUtils.remove(ListUtils.getItem(mWayPoiMarkers, i));
    }
    for (int i = ListUtils.getCount(mWayRouteMarkers) - 1; i > -1; i--) {
      MarkerUtils.remove(ListUtils.getItem(mWayRouteMarkers, i));
    }
    mWayPoiMarkers.clear();
    mWayRouteMarkers.clear();
  }

  /**
   * Does nothing when there is no path or the path has no coordinates. The first and last route
   * coordinates place the route start and end dots, while the path's startPoint and endPoint place
   * the POI pins, so the pins can sit away from the route line.
   */
  private void drawMarkers(NaviPath naviPath) {
    if (naviPath == null) {
      return;
    }
    LatLng[] latLngArray = naviPath.getLatlngs();
    if (ListUtils.isEmpty(latLngArray)) {
      return;
    }
    LatLng startRoutePoint = latLngArray[0];
    LatLng endRoutePoint = latLngArray[latLngArray.length - 1];

    NaviPoint endPoint = naviPath.endPoint;
    drawStartMarker(naviPath.startPoint, startRoutePoint);
    drawEndMarker(endPoint, endRoutePoint);
    INavigator navigator = Navigator.getInstance();

    String endPoiName =
        navigator.getCommonData() != null && navigator.getCommonData().getEndNode() != null
            ? navigator.getCommonData().getEndNode().getPointName()
            : null;
    // 终点名称
    BitmapDescriptor endPoiNameBitmap = BitmapUtils.createMapTextBitmap(getContext(), endPoiName);

    // If no label bitmap can be made, for example when no end node name is known, an existing
    // label is left as it was rather than removed.
    if (endPoiNameBitmap != null) {
      if (mEndPoiMarkerName == null) {
        // Anchor (0.5, 0) puts the top centre of the text at the destination, so the label hangs
        // below the end pin.
        MarkerOptions markerOptions =
            new MarkerOptions()
                .icon(endPoiNameBitmap)
                .position(new LatLng(endPoint.getLat(), endPoint.getLng()))
                .useSharedLayer(false)
                .anchor(0.5f, 0f)
                .zIndex(UiConstants.MarkerIndex.END_POI_Z_INDEX);
        mEndPoiMarkerName = getMtMap().addMarker(markerOptions);
        mEndPoiMarkerName.setIgnorePlacement(false);
      } else {
        mEndPoiMarkerName.setIcon(endPoiNameBitmap);
        mEndPoiMarkerName.setPosition(endPoint.getLatLng());
      }
    }
    drawWayMarker(naviPath);
  }

  /**
   * The route start dot is always drawn, flat and centred on the first route coordinate. The start
   * POI pin is only created or moved when the view options supply a start bitmap; without one, an
   * existing pin stays where it is.
   */
  private void drawStartMarker(NaviPoint startPoint, LatLng startPosition) {
    if (mStartRouteMarker == null) {
      MarkerOptions options =
          new MarkerOptions()
              .icon(startRouteIcon)
              .position(startPosition)
              .anchor(0.5f, 0.5f)
              .useSharedLayer(false)
              .zIndex(UiConstants.MarkerIndex.START_ROUTE_Z_INDEX)
              .setFlat(true);
      mStartRouteMarker = getMtMap().addMarker(options);
    } else {
      mStartRouteMarker.setPosition(startPosition);
    }
    Bitmap startPointBitmap = getNaviViewOptions().getStartPointBitmap();
    if (startPointBitmap == null) {
      return;
    }
    if (mStartPoiMarker == null) {
      // Anchor y 0.87 places the point near the bottom of the pin image on the coordinate.
      MarkerOptions options =
          new MarkerOptions()
              .icon(BitmapDescriptorFactory.fromBitmap(startPointBitmap))
              .position(new LatLng(startPoint.getLat(), startPoint.getLng()))
              .useSharedLayer(false)
              .anchor(0.5f, 0.87f)
              .zIndex(UiConstants.MarkerIndex.START_POI_Z_INDEX);
      mStartPoiMarker = getMtMap().addMarker(options);
    } else {
      mStartPoiMarker.setPosition(startPoint.getLatLng());
    }
  }

  /**
   * Mirrors drawStartMarker for the end, but the end POI pin is always drawn, falling back to the
   * generated end icon from getEndPoiIcon.
   */
  private void drawEndMarker(NaviPoint endPoiPosition, LatLng endRoutePosition) {
    if (mEndRouteMarker == null) {
      MarkerOptions options =
          new MarkerOptions()
              .icon(endRouteIcon)
              .position(endRoutePosition)
              .useSharedLayer(false)
              .anchor(0.5f, 0.5f)
              .zIndex(UiConstants.MarkerIndex.END_ROUTE_Z_INDEX)
              .setFlat(true);
      mEndRouteMarker = getMtMap().addMarker(options);
    } else {
      mEndRouteMarker.setPosition(endRoutePosition);
    }
    if (mEndPoiMarker == null) {
      MarkerOptions options =
          new MarkerOptions()
              .icon(getEndPoiIcon())
              .position(new LatLng(endPoiPosition.getLat(), endPoiPosition.getLng()))
              .useSharedLayer(false)
              .anchor(0.5f, 0.87f)
              .zIndex(UiConstants.MarkerIndex.END_POI_Z_INDEX);
      mEndPoiMarker = getMtMap().addMarker(options);
    } else {
      mEndPoiMarker.setPosition(endPoiPosition.getLatLng());
    }
  }

  /**
   * Prefers the end bitmap from the view options; if none is set, generates a pin labelled "终"
   * from the current skin's end-point drawable, which is why onStyleChanged calls this again.
   */
  private BitmapDescriptor getEndPoiIcon() {
    Bitmap endPointBitmap = getNaviViewOptions().getEndPointBitmap();
    BitmapDescriptor endPointBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(endPointBitmap);
    if (endPointBitmap == null) {
      endPointBitmapDescriptor =
              BitmapUtils.createPoiMarkerBitmap(
                      getContext(),
                      MNStyleManager.getDrawableId(R.drawable.mtnv_navi_end_point),
                      "终");
    }
    return endPointBitmapDescriptor;
  }

  private void drawWayMarker(NaviPath naviPath) {
    if (naviPath == null) {
      return;
    }
    mMarkerIdToWayPointIndex.clear();
    if (naviPath == null) {
      return;
    }
    // Nulls are filtered first so that position i in wayPoints lines up with position i in both
    // marker lists; existing markers at i are reused and a new marker is appended when the lists
    // are shorter.
    List<NaviWayPoint> wayPoints = filterNullPoint(naviPath.wayPoints);
    for (int i = 0; wayPoints.size() > i; i++) {
      NaviWayPoint item = ListUtils.getItem(wayPoints, i);
      if (item == null) {
        continue;
      }
      Marker wayPointTextMarker = ListUtils.getItem(mWayPoiMarkers, i);
      Marker wayPointRouteMarker = ListUtils.getItem(mWayRouteMarkers, i);
      // The label is computed from the whole filtered list and the way point's own index, not from
      // the loop position.
      String wayText = WaypointUtil.getWayMarkerText(wayPoints, item.getWayPointIndex());
      // 驾车途径点POI
      drawWayPointPoiMaker(
          wayPointTextMarker, item.getNaviPoiWayPoint(), item.getWayPointIndex(), wayText);
      // 驾车途径点
      drawWayPointRouteMaker(
          wayPointRouteMarker, item.getRouteWayPoint(), item.getWayPointIndex());
    }
    // 历史marker数目
    int wayPointCount = ListUtils.getCount(mWayPoiMarkers);
    // 当前途径点数目
    int currentWayPointCount = ListUtils.getCount(wayPoints);
    // 历史比当前路径多出来的marker count
    int realRemove = wayPointCount - currentWayPointCount;
    // 逆序
    int count = ListUtils.getCount(mWayPoiMarkers);
    // Trims the extra trailing markers from the end. Example: 5 stored pins and 3 current way
    // points give realRemove 2, so j runs 4 then 3. When realRemove is 0 or negative, count - 1 >=
    // count - realRemove is false and nothing is removed.
    for (int j = count - 1; j >= count - realRemove; j--) {
      // 移除
      Marker oldTextMarker = ListUtils.remove(mWayPoiMarkers, j);
      Marker oldRouteMarker = ListUtils.remove(mWayRouteMarkers, j);
      if (oldTextMarker != null) {
        oldTextMarker.remove();
      }
      if (oldRouteMarker != null) {
        oldRouteMarker.remove();
      }
    }
  }

  /**
   * The icon is rebuilt even for a reused marker, because the way-point index, label or skin may
   * have changed. The id-to-index entry is written in both branches, so after a redraw every live
   * pin can be looked up by its id.
   */
  private void drawWayPointPoiMaker(
      Marker existMarker, NaviPoint naviPoint, int wayIndex, String wayText) {
    if (existMarker == null) {
      MarkerOptions options =
          new MarkerOptions()
              .icon(getWayPointPoiMarkerBitmap(wayText, wayIndex))
              .position(naviPoint.getLatLng())
              .useSharedLayer(false)
              .anchor(0.5f, 0.87f)
              .zIndex(UiConstants.MarkerIndex.WAY_POI_Z_INDEX + (500 - wayIndex));
      Marker wayPointTextMarker = getMtMap().addMarker(options);
      if (wayPointTextMarker != null) {
        mWayPoiMarkers.add(wayPointTextMarker);
        mMarkerIdToWayPointIndex.put(wayPointTextMarker.getId(), wayIndex);
      }
    } else {
      existMarker.setIcon(getWayPointPoiMarkerBitmap(wayText, wayIndex));
      existMarker.setPosition(naviPoint.getLatLng());
      mMarkerIdToWayPointIndex.put(existMarker.getId(), wayIndex);
    }
  }

  /**
   * If the options supply way-point bitmaps, the bitmap at wayIndex is used; if that gives no
   * descriptor, the pin falls back to the generic "经" label. Without supplied bitmaps, the open
   * SDK mode always uses "经", and other modes use the computed wayText.
   */
  private BitmapDescriptor getWayPointPoiMarkerBitmap(String wayText, int wayIndex) {
    List<Bitmap> bitmaps = getNaviViewOptions().getWayPointBitmaps();
    if (!ListUtils.isEmpty(bitmaps)) {
      BitmapDescriptor bitmapFromUser =
          BitmapDescriptorFactory.fromBitmap(ListUtils.getItem(bitmaps, wayIndex));
      if (bitmapFromUser == null) {
        return BitmapUtils.createPoiMarkerBitmap(
            getContext(), wayPoiMarkerIconID, "经", 15.0f);
      } else {
        return bitmapFromUser;
      }
    } else {
      if (Navigator.getInstance().getCommonData().isOpenSDK()) {
        return BitmapUtils.createPoiMarkerBitmap(
            getContext(), wayPoiMarkerIconID, "经", 15.0f);
      } else {
        return BitmapUtils.createPoiMarkerBitmap(
                getContext(), wayPoiMarkerIconID, wayText, 15.0f);
      }
    }
  }

  @Override
  public void onStyleChanged(boolean isDarkMode, boolean followSystem) {
    super.onStyleChanged(isDarkMode, followSystem);
    // The drawable id is refreshed before redrawing so the regenerated pins pick up the new skin.
    wayPoiMarkerIconID = MNStyleManager.getDrawableId(R.drawable.mtnv_navi_unselected_way_point);
    // The start pin and the route dots use fixed or option-supplied bitmaps, so only way-point
    // pins and the end pin are refreshed here.
    if (Navigator.getInstance().getCommonData().isNavigating()) {
      drawWayMarker(Navigator.getInstance().getCommonData().getCurrentNaviPath());
      if (mEndPoiMarker != null) {
        mEndPoiMarker.setIcon(getEndPoiIcon());
      }
    }
  }

  // 绘制驾车途径marker
  private void drawWayPointRouteMaker(Marker existMarker, LatLng naviPoint, int wayIndex) {
    if (existMarker == null) {
      MarkerOptions options =
          new MarkerOptions()
              .icon(wayRouteIcon)
              .position(naviPoint)
              .useSharedLayer(false)
              .anchor(0.5f, 0.5f)
              .zIndex(UiConstants.MarkerIndex.WAY_ROUTE_Z_INDEX + (500 - wayIndex));
      // Route dots are not added to mMarkerIdToWayPointIndex, so clicking a dot does not forward a
      // way-point click; a reused dot keeps its icon and z-index and only moves.
      Marker wayPointRouteMarker = getMtMap().addMarker(options);
      if (wayPointRouteMarker != null) {
        mWayRouteMarkers.add(wayPointRouteMarker);
      }
    } else {
      existMarker.setPosition(naviPoint);
    }
  }

  /**
   * Copies the non-null entries in their original order, giving a new list that the caller can
   * index densely without extra null gaps.
   */
  private List<NaviWayPoint> filterNullPoint(List<NaviWayPoint> wayPoints) {
    List<NaviWayPoint> realListFilterNull = new ArrayList<>();
    for (int i = 0; i < wayPoints.size(); i++) {
      NaviWayPoint item = ListUtils.getItem(wayPoints, i);
      if (item != null) {
        realListFilterNull.add(item);
      }
    }
    return realListFilterNull;
  }
}
