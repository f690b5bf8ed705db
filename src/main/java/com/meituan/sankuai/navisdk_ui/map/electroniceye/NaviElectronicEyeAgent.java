/*
 * Keeps map markers for the route's camera groups in step with navigation updates.
 * onNaviInfoUpdate passes each new CameraInfo list to updateCamera, which either rebuilds every
 * marker (first build, route change, or a list change other than dropping passed cameras from the
 * front) or updates the existing markers group by group. Per-group display forms (bubble or
 * image-only, with bubble sides) come from updateShowInfo and are turned into markers keyed by
 * route point index. Visibility is recomputed on overview changes, collision-flagged map camera
 * moves and finished camera moves, using option flags, zoom thresholds and priority-ordered
 * collision dodging. The flattened marker list is handed out through the "electronic_eye_list"
 * whiteboard message.
 */
package com.meituan.sankuai.navisdk_ui.map.electroniceye;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;
import com.meituan.sankuai.navisdk.infrastructure.report.RaptorHelper;
import com.meituan.sankuai.navisdk.shild.AgentManager;
import com.meituan.sankuai.navisdk.shild.whiteboard.Whiteboard;
import com.meituan.sankuai.navisdk.state.adapter.StateMachineAdapter;
import com.meituan.sankuai.navisdk.state.data.OverviewSnapshot;
import com.meituan.sankuai.navisdk.tbt.model.CameraInfo;
import com.meituan.sankuai.navisdk.tbt.model.NaviInfo;
import com.meituan.sankuai.navisdk.tbt.model.NaviPath;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.meituan.sankuai.navisdk.utils.NaviLog;
import com.meituan.sankuai.navisdk.utils.SafeUtil;
import com.meituan.sankuai.navisdk.utils.TypeUtil;
import com.meituan.sankuai.navisdk_ui.map.MapViewAgent;
import com.meituan.sankuai.navisdk_ui.map.route.CalculateRouteSuccessBean;
import com.meituan.sankuai.navisdk_ui.option.NaviViewOptions;
import com.meituan.sankuai.navisdk_ui.option.NaviViewOverlayOptions;
import com.meituan.sankuai.navisdk_ui.shield.BaseNaviAgent;
import com.meituan.sankuai.navisdk_ui.utils.MarkerUtils;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the shown groups, their markers and the route they were built for; mNaviPath is non-null
 * only after initElectronicEyeMarker, and every place that nulls it also clears mGroupInfoList, so
 * a null path always means no groups are held.
 */
public class NaviElectronicEyeAgent extends BaseNaviAgent {
    /**
     * Passed to every buildMarkerOptions call, and cleared on style change before all markers are
     * recreated.
     */
    private HashMap<String, Bitmap> bitmapMap;
    /**
     * Groups in route order as produced by getVisibleElectronicEyeInfoInfo; updateCamera matches
     * new groups to these by list index.
     */
    private ArrayList<ElectronicEyeGroupInfo> mGroupInfoList;
    /**
     * Last camera list received; the next update compares against it, and a style change replays
     * it.
     */
    private List<CameraInfo> mCameraInfoList;
    /**
     * Route point index to that group's markers, one per ElectronicEyeShowInfo in the same order;
     * removeCamera empties a list but leaves its key in place.
     */
    private Map<Integer, List<Marker>> mGroupMarkerMap;
    /**
     * Flattened copy of every list in mGroupMarkerMap, rebuilt by updateMarkerList in HashMap
     * iteration order rather than route order.
     */
    private ArrayList<Marker> mMarkerList;
    /**
     * Route the current markers were built for; null forces updateCamera to rebuild from scratch.
     */
    private NaviPath mNaviPath;
    private StateMachineAdapter.OnOverViewChangeListener mOnOverViewChangeListener;

    public NaviElectronicEyeAgent(AgentManager agentManager, View view) {
        super(agentManager, view);
        bitmapMap = new HashMap<>();
        mGroupInfoList = new ArrayList<>();
        mGroupMarkerMap = new HashMap<>();
        mMarkerList = new ArrayList<>();
        // Overview state hides every camera marker in checkCameraMarkerNeedShow, so entering or
        // leaving it needs a full visibility pass.
        mOnOverViewChangeListener = new StateMachineAdapter.OnOverViewChangeListener() {
            @Override
            public void onOverviewChanged(OverviewSnapshot snapshot) {
                updateCamerasVisibility();
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateCameraVisibilityByOptions(getNaviViewOptions());
        // After a recalculation that changes the main path, all markers are dropped; because
        // mNaviPath becomes null, the next NaviInfo update rebuilds them for the new route.
        getWhiteboard().registerMessageHandler("msg_key_calculate_success", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object var) {
                CalculateRouteSuccessBean data = TypeUtil.safeCast(var, CalculateRouteSuccessBean.class);
                if (data != null && data.isMainPathChanged) {
                    removeAllCamera();
                }
                return null;
            }
        });
        getWhiteboard().registerMessageHandler("camera_change", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object var) {
                MapViewAgent.CameraChangeMsg mapStatus = TypeUtil.safeCast(var, MapViewAgent.CameraChangeMsg.class);
                // Only map camera moves flagged as collisions trigger a visibility pass here;
                // other moves wait for "camera_change_finish".
                if (mapStatus != null && mapStatus.isCollision) {
                    updateCamerasVisibility();
                }
                return null;
            }
        });

        getWhiteboard().registerMessageHandler("camera_change_finish", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object var) {
                updateCamerasVisibility();
                return null;
            }
        });

        getWhiteboard().registerMessageHandler("electronic_eye_list", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object var) {
                // Returns the mMarkerList field itself, and updateMarkerList refills that same
                // list, so the receiver sees later rebuilds.
                return mMarkerList;
            }
        });

    }

    /**
     * The overview listener is attached only while the view is bound and is detached in
     * onViewUnBind.
     */
    @Override
    public void onViewBind() {
        super.onViewBind();
        getStateMachine().addOverViewChangedListener(mOnOverViewChangeListener);
    }

    @Override
    public void onViewUnBind() {
        super.onViewUnBind();
        getStateMachine().removeOverViewChangedListener(mOnOverViewChangeListener);
    }

    @Override
    public void onNaviViewOptionsChanged(NaviViewOptions oldOptions, NaviViewOptions newOptions) {
        super.onNaviViewOptionsChanged(oldOptions, newOptions);
        // Both overlay options must be present, and only a flip of the camera-visible flag leads
        // to a visibility update.
        if (oldOptions.getNaviViewOverlayOptions() == null
                || newOptions.getNaviViewOverlayOptions() == null) {
            return;
        }
        if (oldOptions.getNaviViewOverlayOptions().isCameraVisible()
                == newOptions.getNaviViewOverlayOptions().isCameraVisible()) {
            return;
        }
        updateCameraVisibilityByOptions(oldOptions);
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
        super.onNaviInfoUpdate(naviInfo);
        // A null update forgets the cached list but leaves the markers on the map until the next
        // non-null update or a clear.
        if (naviInfo == null) {
            mCameraInfoList = null;
            return;
        }
        // The previous list is kept so hasChangeSizeBesidesPass can tell cameras merely passed
        // from a changed list.
        final List<CameraInfo> old = mCameraInfoList;
        mCameraInfoList = naviInfo.cameraInfoList;
        updateCamera(naviInfo.cameraInfoList, old);
    }

    private void updateCameraVisibilityByOptions(NaviViewOptions naviViewOptions) {
        if (naviViewOptions != null) {
            updateCamerasVisibility(naviViewOptions.getNaviViewOverlayOptions().isCameraVisible());
        }
    }

    @Override
    public void onMapClear() {
        super.onMapClear();
        removeAllCamera();
    }

    private void removeAllCamera() {
        removeAllCamera(true);
    }

    /**
     * Passing false keeps mCameraInfoList so refreshAllEyes can replay it; nulling mNaviPath makes
     * the next updateCamera rebuild.
     */
    private void removeAllCamera(boolean needResetList) {
        if (needResetList) {
            mCameraInfoList = null;
        }
        // Each marker is removed from the map and from the collision set before the collections
        // are cleared, so no collision entry outlives its marker.
        mNaviPath = null;
        for (Marker marker : mMarkerList) {
            MarkerUtils.remove(marker);
            removeFromCollisionList(marker);
        }
        mMarkerList.clear();
        mGroupInfoList.clear();
        mGroupMarkerMap.clear();
    }

    private void removeFromCollisionList(Marker marker) {
        getMarkerCollision().removeItem(marker);
    }

    /**
     * An empty list removes everything. A null mNaviPath means a fresh build. A different current
     * route, or a list that is more than the old one with passed cameras dropped, means a full
     * rebuild. For example, old [A,B,C] and new [B,C] stay on the incremental path, while new
     * [B,C,D] rebuilds.
     */
    private void updateCamera(List<CameraInfo> cameraList, List<CameraInfo> old) {
        if (ListUtils.isEmpty(cameraList)) {
            removeAllCamera();
            return;
        }
        if (mNaviPath == null) {
            initElectronicEyeMarker(cameraList);
        } else if (!mNaviPath.equals(Navigator.getInstance().getCurrentRoute()) ||
                hasChangeSizeBesidesPass(cameraList, old)) {
            removeAllCamera();
            initElectronicEyeMarker(cameraList);
        } else {
            // Incremental path: new groups are capped at the cloud show limit, passed groups are
            // removed, and show info is computed with the old groups supplying bubble sides.
            List<ElectronicEyeGroupInfo> newList = getVisibleElectronicEyeInfoInfo(cameraList, getCameraShowCountLimit());
            removePassedCamera(newList);
            // Passing mGroupInfoList as the old list lets getFirstDirection keep a group's first
            // bubble on the side it already had.
            updateShowInfo(newList, mGroupInfoList);
            boolean hasUpdateMarkerList = false;
            // Only indexes present in both lists are compared; entries of newList beyond
            // mGroupInfoList's size are not added here.
            int size = Math.min(mGroupInfoList.size(), newList.size());
            for (int i = 0; i < size; i++) {
                ElectronicEyeGroupInfo newInfo = newList.get(i);
                ElectronicEyeGroupInfo oldInfo = mGroupInfoList.get(i);
                if (needUpdateMarker(oldInfo, newInfo)) {
                    mGroupInfoList.set(i, newInfo);
                    // updateMarkerByInfoChange is always called first; the flag becomes true once
                    // any group had to recreate its markers.
                    if (updateMarkerByInfoChange(newInfo, oldInfo) || hasUpdateMarkerList) {
                        hasUpdateMarkerList = true;
                    }
                }
            }
            if (hasUpdateMarkerList) {
                updateMarkerList();
            }
            // Visibility is recomputed on every incremental update, even when no marker changed,
            // because distances and zoom may have moved.
            updateCamerasVisibility();
        }
    }

    /**
     * Returns false only when the new list equals the old list with a prefix dropped. Example: old
     * [A,B,C,D], new [C,D]: C is found at index 2, the count 2 equals 4 - 2, and C,D match
     * pairwise together with their cameraInfos counts, so the result is false. New [C,D,E] gives 3
     * != 2 and the result is true.
     */
    private boolean hasChangeSizeBesidesPass(List<CameraInfo> newCameraInfos, List<CameraInfo> oldCameraInfos) {
        final CameraInfo pass = ListUtils.getItem(newCameraInfos, 0);
        // The same list object, or a new list whose first item is null, counts as unchanged; a
        // missing old list counts as changed.
        if (newCameraInfos == oldCameraInfos) {
            return false;
        } else if (pass == null) {
            return false;
        } else if (oldCameraInfos == null) {
            return true;
        }
        // If the first new camera is absent from the old list, the lists are not related by
        // passing, so a rebuild is needed.
        final int index = oldCameraInfos.indexOf(pass);
        if (index < 0) {
            return true;
        } else if (ListUtils.getCount(newCameraInfos)
                != ListUtils.getCount(oldCameraInfos) - index) {
            return true;
        } else {
            // Items are compared with the old list shifted by index; a differing item, or a
            // differing cameraInfos count within a matching item, means a change.
            for (int i = 0; i < ListUtils.getCount(newCameraInfos); i++) {
                CameraInfo item1 = ListUtils.getItem(newCameraInfos, i);
                CameraInfo item2 = ListUtils.getItem(oldCameraInfos, i + index);
                if (item1 == null && item2 == null) {
                    continue;
                } else if (!SafeUtil.equal(item1, item2)) {
                    return true;
                } else if (ListUtils.getCount(item1.cameraInfos) !=
                        ListUtils.getCount(item2.cameraInfos)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * An empty show list removes every marker. Otherwise the passed groups are the leading run of
     * mGroupInfoList that comes before the first group also in showInfoList (compared with
     * contains). Example: held [g1,g2,g3], shown [g2,g3,g4] gives passed [g1]. If no held group
     * appears in showInfoList, all of them count as passed.
     */
    private void removePassedCamera(@NotNull List<ElectronicEyeGroupInfo> showInfoList) {
        if (ListUtils.isEmpty(showInfoList)) {
            removeAllCamera();
            return;
        }

        List<ElectronicEyeGroupInfo> passedList = new ArrayList<>();
        for (int i = 0; i < mGroupInfoList.size(); i++) {
            ElectronicEyeGroupInfo groupInfo = mGroupInfoList.get(i);
            if (showInfoList.contains(groupInfo)) {
                break;
            }
            passedList.add(groupInfo);
        }
        // Walks backward because removeCamera deletes from mGroupInfoList, which keeps the
        // remaining indexes valid during the loop.
        for (int i = mGroupInfoList.size() - 1; i >= 0; i--) {
            ElectronicEyeGroupInfo groupInfo = mGroupInfoList.get(i);
            if (passedList.contains(groupInfo)) {
                removeCamera(groupInfo.pointIndex, true);
            }
        }
    }

    /**
     * With remove true the group leaves mGroupInfoList; with false it stays, and only its markers
     * are removed, ready to be recreated in place.
     */
    private void removeCamera(int pointIndex, boolean remove) {
        int index = findIndexByGroupIndex(pointIndex);
        ElectronicEyeGroupInfo info = remove ? ListUtils.remove(
                mGroupInfoList,
                index) :
                ListUtils.getItem(mGroupInfoList, index);
        if (info == null) {
            return;
        }
        // The marker list is emptied but its key stays in mGroupMarkerMap, and the flattened list
        // is rebuilt at the end.
        List<Marker> markerList = mGroupMarkerMap.get(info.pointIndex);
        if (markerList != null) {
            for (Marker m : markerList) {
                MarkerUtils.remove(m);
                removeFromCollisionList(m);
            }
            markerList.clear();
        }
        updateMarkerList();
    }

    private int findIndexByGroupIndex(int groupIndex) {
        for (int i = 0; i < mGroupInfoList.size(); i++) {
            ElectronicEyeGroupInfo item = mGroupInfoList.get(i);
            if (item != null && item.pointIndex == groupIndex) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Records the current route so later updates can detect a route change, and loads every group
     * without a count limit.
     */
    private void initElectronicEyeMarker(List<CameraInfo> list) {
        mNaviPath = Navigator.getInstance().getCurrentRoute();
        List<ElectronicEyeGroupInfo> showInfoList = getVisibleElectronicEyeInfoInfo(list, -1);
        if (showInfoList != null) {
            mGroupInfoList.addAll(showInfoList);
        }
        // Passing null as the old groups gives no earlier bubble side, so the first bubble's side
        // comes from getBubbleDirection's default. Only the first getCameraShowCountLimit groups
        // receive show info; the rest get no markers from createMakersByGroup.
        updateShowInfo(mGroupInfoList, null);
        for (int i = 0; i < mGroupInfoList.size(); i++) {
            ElectronicEyeGroupInfo groupInfo = ListUtils.getItem(mGroupInfoList, i);
            if (groupInfo != null) {
                mGroupMarkerMap.put(groupInfo.pointIndex, createMakersByGroup(groupInfo));
            }
        }
        updateMarkerList();
        updateCamerasVisibility();
    }

    /**
     * Creates one marker per show info in list order, so marker i pairs with show info i, which
     * sortMarkerByPriority and updateMarkerByInfoChange rely on. Each marker starts with the
     * visibility it would get from the current options, overview state and zoom.
     */
    private List<Marker> createMakersByGroup(@NotNull ElectronicEyeGroupInfo groupInfo) {
        List<Marker> markers = new ArrayList<>();
        for (int j = 0; j < groupInfo.getEyeShowInfoList().size(); j++) {
            ElectronicEyeShowInfo eyeShowInfo = groupInfo.getEyeShowInfoList().get(j);
            float subZIndex = getSubZIndex(groupInfo);
            // A negative sub z-index means the group's point index is at or past the route's point
            // count, and the case is reported.
            if (subZIndex < 0) {
                RaptorHelper.report("mt_navi_marker_zindex", "ElectronicEye:" + subZIndex);
            }
            MarkerOptions options = ElectronicEyeMarkerHelper.buildMarkerOptions(
                    eyeShowInfo,
                    groupInfo,
                    subZIndex,
                    bitmapMap);
            if (options != null) {
                options.visible(checkCameraMarkerNeedShow(eyeShowInfo));
                Marker marker = getMtMap().addMarker(
                        options);
                markers.add(marker);
            }
        }
        return markers;
    }

    /**
     * Spreads groups over the 0 to 1000 range by route position, so groups nearer the route start
     * get higher values. Example: a route of 99 points and pointIndex 9 give 1000 * (1 - 10 / 100)
     * = 900. Returns 0 when there is no path or the path has no cameras.
     */
    private float getSubZIndex(@NotNull ElectronicEyeGroupInfo groupInfo) {
        if (mNaviPath == null || ListUtils.isEmpty(mNaviPath.getCameraInfoList())) {
            return 0F;
        }
        float subZIndex = 1000 * (1 - (float) (groupInfo.pointIndex + 1) / (float) (ListUtils.getCount(mNaviPath.points) + 1));
        // Extra logging of negative values happens only when debugger flag 256 is set.
        if (Navigator.getInstance().getNavigateDebugger().isFlagAccess(256)) {
            if (subZIndex < 0) {
                Statistic.param("subZIndex", String.valueOf(subZIndex)).key("ElectronicEye");
                NaviLog.d("ElectronicEye", "subZIndex:" + subZIndex);
            }
        }
        return subZIndex;
    }

    /**
     * With the same number of show infos, the existing markers are updated in place and false is
     * returned. Otherwise the group's markers are removed, the group keeps its slot, new markers
     * are created, and true is returned so the caller rebuilds mMarkerList.
     */
    private boolean updateMarkerByInfoChange(ElectronicEyeGroupInfo newInfo, ElectronicEyeGroupInfo oldInfo) {
        int pointIndex = oldInfo.pointIndex;
        // In-place updates reapply the full options and the tag, so the tag stays in step with the
        // options used for priority and type checks.
        if (newInfo.getEyeShowInfoList().size() == oldInfo.getEyeShowInfoList().size()) {
            List<Marker> markers = mGroupMarkerMap.get(pointIndex);
            for (int i = 0; i < newInfo.getEyeShowInfoList().size(); i++) {
                ElectronicEyeShowInfo eyeShowInfo = newInfo.getEyeShowInfoList().get(i);
                Marker m = ListUtils.getItem(markers, i);
                if (m != null) {
                    MarkerOptions markerOptions = ElectronicEyeMarkerHelper
                            .buildMarkerOptions(
                                    eyeShowInfo,
                                    newInfo,
                                    getSubZIndex(newInfo),
                                    bitmapMap);
                    if (markerOptions != null) {
                        markerOptions.visible(checkCameraMarkerNeedShow(eyeShowInfo));
                        m.setOptions(markerOptions);
                        m.setTag(markerOptions.getTag());
                    }
                }
            }
            return false;
        } else {
            removeCamera(pointIndex, false);
            mGroupMarkerMap.put(newInfo.pointIndex, createMakersByGroup(newInfo));
            return true;
        }
    }

    private void updateCamerasVisibility() {
        boolean hide = false;
        NaviViewOverlayOptions options = getNaviViewOptions().getNaviViewOverlayOptions();
        if (options != null && !options.isCameraVisible()) {
            hide = true;
        }
        updateCamerasVisibility(hide);
    }

    /**
     * Markers are first gathered in route order and sorted by priority, then passed through
     * collision dodging.
     */
    private void updateCamerasVisibility(boolean hide) {
        List<Marker> markers = new ArrayList<>();
        Map<String, ElectronicEyeShowInfo> showInfoMap = new HashMap<>();
        sortMarkerByPriority(markers, showInfoMap);
        dodgeAndAddVisibleMarkerToCollision(markers, showInfoMap, hide);
    }

    /**
     * Every collected marker is taken out of the collision set first, so a marker does not collide
     * with its own stale entry. Markers are then re-added in descending priority, so
     * higher-priority markers claim space first.
     */
    private void dodgeAndAddVisibleMarkerToCollision(List<Marker> markers, Map<String, ElectronicEyeShowInfo> showInfoMap, boolean hide) {
        for (int i = 0; i < ListUtils.getCount(markers); i++) {
            Marker m = ListUtils.getItem(markers, i);
            if (m != null) getMarkerCollision().removeItem(m);
        }
        for (int i = 0; i < ListUtils.getCount(markers); i++) {
            Marker m = ListUtils.getItem(markers, i);
            if (m != null) {
                ElectronicEyeShowInfo info = showInfoMap.get(m.getId());
                if (info != null) {
                    boolean visbile = checkCameraMarkerNeedShow(info, hide);
                    // Type-1 markers only get their visibility set and are never entered into the
                    // collision set.
                    if (MarkerUtils.isMatchType(m, 1)) {
                        m.setVisible(visbile);
                    } else {
                        // Priority-4 markers are shown whenever allowed, ignoring overlaps, but
                        // are still registered so lower-priority markers dodge them.
                        if (MarkerUtils.isMatchPriority(m, 4)) {
                            m.setVisible(visbile);
                        } else {
                            // Other markers are hidden when they overlap an already registered
                            // marker.
                            boolean dodge = getMarkerCollision().checkDodge(m);
                            visbile = visbile && !dodge;
                            m.setVisible(visbile);
                        }
                        if (visbile) {
                            getMarkerCollision().addItem(m);
                        } else {
                            getMarkerCollision().removeItem(m);
                        }
                    }
                }
            }
        }
    }

    /**
     * Markers are paired with show infos by index and keyed by marker id for lookup during
     * dodging; a missing marker or show info is skipped.
     */
    private void sortMarkerByPriority(@NotNull List<Marker> markers, @NotNull Map<String, ElectronicEyeShowInfo> showInfoMap) {
        for (int index = 0; index < ListUtils.getCount(mGroupInfoList); index++) {
            ElectronicEyeGroupInfo info = ListUtils.getItem(mGroupInfoList, index);
            if (info != null) {
                List<Marker> list = mGroupMarkerMap.get(info.pointIndex);
                for (int j = 0; j < info.getEyeShowInfoList().size(); j++) {
                    ElectronicEyeShowInfo showInfo = info.getEyeShowInfoList().get(j);
                    Marker m = ListUtils.getItem(list, j);
                    if (m != null && showInfo != null) {
                        markers.add(m);
                        showInfoMap.put(m.getId(), showInfo);
                    }
                }
            }
        }
        // Sorts by descending priority; Collections.sort is stable, so markers of equal priority
        // keep route order.
        Collections.sort(markers, new Comparator<Marker>() {
            @Override
            public int compare(Marker o1, Marker o2) {
                int p1 = MarkerUtils.getMarkerPriority(o1);
                int p2 = MarkerUtils.getMarkerPriority(o2);
                return p2 - p1;
            }
        });
    }

    /**
     * Rebuilds the flattened list in place, so references handed out through the whiteboard stay
     * current.
     */
    private void updateMarkerList() {
        mMarkerList.clear();
        for (Map.Entry<Integer, List<Marker>> entry : mGroupMarkerMap.entrySet()) {
            mMarkerList.addAll(entry.getValue());
        }
    }

    /**
     * A group needs new marker state when its point index, show-info count, any side or show type
     * differs. For bubbles it also needs new state when the formatted distance text changes, so
     * distance changes that format the same do not touch the marker.
     */
    private boolean needUpdateMarker(@NotNull ElectronicEyeGroupInfo oldGroupInfo, @NotNull ElectronicEyeGroupInfo newGroupInfo) {
        if (oldGroupInfo.pointIndex != newGroupInfo.pointIndex) return true;
        if (oldGroupInfo.getEyeShowInfoList().size() != newGroupInfo.getEyeShowInfoList().size())
            return true;
        for (int i = 0; i < oldGroupInfo.getEyeShowInfoList().size(); i++) {
            ElectronicEyeShowInfo oldShowInfo = ListUtils.getItem(oldGroupInfo.getEyeShowInfoList(), i);
            ElectronicEyeShowInfo newShowInfo = ListUtils.getItem(newGroupInfo.getEyeShowInfoList(), i);
            if (oldShowInfo == null || newShowInfo == null) return true;
            if (oldShowInfo.getDirection() != newShowInfo.getDirection()) return true;
            if (oldShowInfo.getShowType() != newShowInfo.getShowType()) return true;
            // show type 1 is a bubble that shows the distance text
            if (oldShowInfo.getShowType() == 1
                    && !ElectronicEyeMarkerHelper.getDistanceText(oldGroupInfo.distance)
                    .equals(ElectronicEyeMarkerHelper.getDistanceText(newGroupInfo.distance))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Treats the camera overlay as hidden only when overlay options exist and disable cameras.
     */
    private boolean checkCameraMarkerNeedShow(ElectronicEyeShowInfo eyeShowInfo) {
        boolean hide = false;
        NaviViewOverlayOptions options = getNaviViewOptions().getNaviViewOverlayOptions();
        if (options != null && !options.isCameraVisible()) {
            hide = true;
        }
        return checkCameraMarkerNeedShow(eyeShowInfo, hide);
    }

    /**
     * Hidden when the caller says so, in overview state, or when the map zoom is below the
     * threshold for this show info.
     */
    private boolean checkCameraMarkerNeedShow(ElectronicEyeShowInfo eyeShowInfo, boolean hide) {
        if (hide) return false;
        if (getStateMachine().isOverViewState()) {
            return false;
        }
        return !isCameraMarkerNeedHide(eyeShowInfo, getMtMap().getZoomLevel());
    }

    @NotNull
    private static List<ElectronicEyeGroupInfo> getVisibleElectronicEyeInfoInfo(@NotNull List<CameraInfo> naviInfoList, int countLimit) {
        List<ElectronicEyeGroupInfo> groupList = new ArrayList<>();
        for (int i = 0; i < ListUtils.getCount(naviInfoList); i++) {
            CameraInfo info = ListUtils.getItem(naviInfoList, i);
            if (info == null || info.cameraInfos == null) {
                continue;
            }
            groupList.add(new ElectronicEyeGroupInfo(info));
            if (countLimit > 0 && groupList.size() >= countLimit) {
                break;
            }
        }
        return groupList;
    }

    /**
     * One shared result carries the bubble count and last bubble side across groups, so the bubble
     * budget covers all processed groups; old groups are paired by index.
     */
    private void updateShowInfo(List<ElectronicEyeGroupInfo> groups, List<ElectronicEyeGroupInfo> old) {
        ElectronicEyeGroupShowResult result = new ElectronicEyeGroupShowResult();
        // At most getCameraShowCountLimit groups receive show info; later groups keep empty show
        // lists.
        int loop = Math.min(getCameraShowCountLimit(), ListUtils.getCount(groups));
        for (int i = 0; i < loop; i++) {
            updateGroupShowInfo(
                    ListUtils.getItem(groups, i),
                    ListUtils.getItem(old, i),
                    result);
        }
    }

    /**
     * Adds show infos to group. If the first item is missing or not shown, the group gets none and
     * so no markers.
     */
    private void updateGroupShowInfo(ElectronicEyeGroupInfo group, ElectronicEyeGroupInfo oldGroup, @NotNull ElectronicEyeGroupShowResult result) {
        ElectronicEyeItemInfo passFirstInfo = ListUtils.getItem(group.getEyeItemInfoList(), 0);
        if (passFirstInfo == null || !passFirstInfo.isShow()) {
            return;
        }

        // image only (show type 3) when bubbles are used up, the group is still far, or priority type is 3
        if (result.bubbleCount >= 2 || group.distance > passFirstInfo.getFrontDistBlowUp() || passFirstInfo.getPriorityType() == 3) {
            ElectronicEyeShowInfo groupInfo = new ElectronicEyeShowInfo();
            groupInfo.setShowType(3);
            groupInfo.getItems().add(passFirstInfo);
            group.getEyeShowInfoList().add(groupInfo);
            return;
        }

        ElectronicEyeShowInfo info = null;
        // Items of priority type 3 never enter bubbles. Example with bubbleCount 0 and items [type
        // 2, type 1, type 2]: the first opens bubble A (count 1), the second joins A and closes
        // it, and the third opens bubble B (count 2).
        for (int j = 0; j < group.getEyeItemInfoList().size() && result.bubbleCount <= 2; j++) {
            ElectronicEyeItemInfo cameraInfo = group.getEyeItemInfoList().get(j);
            if (cameraInfo.getPriorityType() == 3) {
                continue;
            }
            // Once two bubbles exist, an item can still join the open bubble, but a type-1 item or
            // an item that would open a new bubble ends the group.
            if (result.bubbleCount >= 2
                    && (cameraInfo.getPriorityType() == 1
                    || info == null)) {
                return;
            }
            if (info == null) {
                info = new ElectronicEyeShowInfo();
                info.setShowType(1);
                // Each new bubble alternates side with the previous one; for the first bubble, the
                // old group's first side is used.
                result.bubbleDirection = getBubbleDirection(
                        result.bubbleCount,
                        result.bubbleDirection,
                        getFirstDirection(
                                oldGroup));
                info.setDirection(result.bubbleDirection);
                result.bubbleCount++;
                group.getEyeShowInfoList().add(info);
            }
            info.getItems().add(cameraInfo);
            // an item of priority type 1 closes the current bubble
            if (cameraInfo.getPriorityType() == 1) {
                info = null;
            }
        }
    }

    /**
     * Per-pass state shared across groups by updateShowInfo; bubbleDirection starts at 0, meaning
     * no previous bubble.
     */
    public static class ElectronicEyeGroupShowResult {
        public int bubbleCount;
        public int bubbleDirection;
    }

    /**
     * A negative cloud value falls back to 5. Zero is kept, so updateShowInfo then fills no group,
     * while getVisibleElectronicEyeInfoInfo treats zero as no limit.
     */
    private int getCameraShowCountLimit() {
        int limit = Navigator.getInstance().getCommonData().getCloudData().getCameraShowCountLimit();
        if (limit < 0) {
            limit = 5;
        }
        return limit;
    }

    /**
     * Returns 0 when there is no old group or it has no show info, which lets getBubbleDirection
     * use its default.
     */
    private int getFirstDirection(ElectronicEyeGroupInfo group) {
        if (group == null) return 0;
        ElectronicEyeShowInfo info = ListUtils.getItem(group.getEyeShowInfoList(), 0);
        return info != null ? info.getDirection() : 0;
    }

    /**
     * Image-only entries whose first item is shown with priority type 3 use the small-camera zoom
     * threshold; all others use the regular one. A marker is hidden below its threshold.
     */
    private boolean isCameraMarkerNeedHide(@NotNull ElectronicEyeShowInfo item, float zoomLevel) {
        ElectronicEyeItemInfo info = ListUtils.getItem(item.getItems(), 0);
        if (item.getShowType() == 3
                && info != null && info.isShow() && info.getPriorityType() == 3) {
            return zoomLevel < Navigator.getInstance()
                    .getCommonData()
                    .getCloudData()
                    .getBusinessConfig()
                    .mt_navi_small_electronic_eye_show_zoom_level;
        } else return zoomLevel < Navigator.getInstance()
                .getCommonData()
                .getCloudData()
                .getBusinessConfig()
                .mt_navi_electronic_eye_show_zoom_level;
    }

    @Override
    public void onStyleChanged(boolean isNightMode, boolean hasMapStatus) {
        super.onStyleChanged(isNightMode, hasMapStatus);
        refreshAllEyes();
    }

    /**
     * Style change: clears the bitmaps, drops the markers but keeps the camera list, then replays
     * that list as both new and old. Because mNaviPath is now null, updateCamera takes the full
     * build path; a null list removes everything.
     */
    private void refreshAllEyes() {
        bitmapMap.clear();
        removeAllCamera(false);
        updateCamera(mCameraInfoList, mCameraInfoList);
    }

    /**
     * 根据上个方向和当前气泡的数量得到需要的方向
     */
    private int getBubbleDirection(int bubbleNum, int lastDirection, int firstDirection) {
        if (bubbleNum >= 2) {//只展示前两个气泡
            return 1;
        }
        // Alternates with the previous bubble. Example: after side 2 comes side 1 and after side 1
        // comes side 2; only when there is no previous bubble (0) does the old group's first side
        // or the default 1 apply.
        if (lastDirection == 2) {
            return 1;
        } else if (lastDirection == 1) {
            return 2;
        }
        //有下个点则按下个点的方位决定此气泡的方位
        if (firstDirection != 0) {
            return firstDirection;
        }
        return 1;
    }
}
