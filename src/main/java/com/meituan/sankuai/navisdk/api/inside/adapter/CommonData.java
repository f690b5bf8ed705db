/*
 * Holds the shared state of one navigation session. This covers the route inputs (start, end and
 * way nodes plus route options), the navigating and route-calculating flags, the last raw, fused
 * and path-matched locations, per-path match info, turn and guide display data, and the list of
 * paths being navigated. Reads go through the getters on CommonData. Writes go through the nested
 * CommonDataEditor, which assigns the wrapped instance's private fields directly. Most methods
 * first ask PatchProxy whether a replacement is registered on changeQuickRedirect; if so, they
 * dispatch to it and return without running their own body.
 */
package com.meituan.sankuai.navisdk.api.inside.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.JsonArray;
import com.meituan.android.common.pos.LocationResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.api.inside.interfaces.ICommonData;
import com.meituan.sankuai.navisdk.api.inside.model.CalcRouteOptions;
import com.meituan.sankuai.navisdk.api.inside.model.NaviArrowStartEndIndex;
import com.meituan.sankuai.navisdk.api.inside.model.NaviGlobalSettings;
import com.meituan.sankuai.navisdk.api.inside.model.NaviLocation;
import com.meituan.sankuai.navisdk.api.inside.model.NaviPoint;
import com.meituan.sankuai.navisdk.api.inside.model.NaviRouteNode;
import com.meituan.sankuai.navisdk.api.inside.model.NaviStartEndIndex;
import com.meituan.sankuai.navisdk.api.inside.model.NaviWayPoint;
import com.meituan.sankuai.navisdk.infrastructure.report.RaptorHelper;
import com.meituan.sankuai.navisdk.tbt.model.LevelGuideModel;
import com.meituan.sankuai.navisdk.tbt.model.LocMatchInfo;
import com.meituan.sankuai.navisdk.tbt.model.NaviPath;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.sankuai.andytools.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class CommonData implements ICommonData {
    /**
     * Static hook passed to every PatchProxy check in this class. It is null by default, in which
     * case PatchProxy is only consulted and the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "CommonData";
    /**
     * Read through isCrossShowing, written by setCrossShow, and reset to false by clearByNaviStop.
     */
    private boolean mCrossShowStatus;
    private CalcRouteOptions mCalcRouteOptions;//路由参数
    private Context mApplicationContext;
    /**
     * Stays 0 until setNaviType is called; clearByNaviStop sets it to -1.
     */
    private int mNaviType;
    @Deprecated
    private NaviLocation mLastLocation; //最后一次原始定位点
    private NaviLocation mLastMatchLocation; //路径上的匹配点
    /**
     * Stored by reference as handed to setLastLocPathMatchInfoMap; nothing here copies or clears
     * it.
     */
    private Map<String, LocMatchInfo> mLastLocPathMatchInfoMap; //所有路径的匹配信息

    /**
     * Written by setStartNodes, read by getStartNode, and nulled by clearByModeSwitch along with
     * the end node, way nodes and route options.
     */
    private NaviRouteNode mStartNode;//导航入参
    private NaviRouteNode mEndNode;//导航入参

    private boolean mIsNavigating; //是否处于导航状态
    /**
     * Only this flag is volatile, so a write from one thread becomes visible to readers of
     * isRouteCalculating on another; the other flags have no such guarantee.
     */
    private volatile boolean mIsRouteCalculating; //是否处于算路中状态
    private List<NaviWayPoint> mWayNodes;//导航入参
    /**
     * May be null here; getNaviGlobalSettings substitutes a default instance on first read.
     */
    private NaviGlobalSettings mNaviGlobalSettings;//全局设置
    private LevelGuideModel mLevelGuidePoint;
    private NaviStartEndIndex mTurnStartEndIndex;
    private NaviArrowStartEndIndex mTurnArrowStartEndIndex;
    /**
     * Holds the caller's list itself, so clearNavigatingNaviPath empties that same list in place
     * instead of dropping the reference.
     */
    private List<NaviPath> mNavigatingNaviPathList;//正在导航的路径列表
    private LocationResult mLastFusedLocation;//最后一次SDK收到的融合定位点
    private boolean mIsOpenSDK = false; //区分是openSDK 还是 mapSDK
    private boolean mIsMapApp = false; //区分是在地图app上使用还是外面三方使用
    @NotNull
    private CloudData mCloudData;

    public CommonData() {
        // When a patch dispatch happens, the constructor returns before the CloudData assignment
        // below runs.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "805022fd24f230460b1139b67bee7604", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "805022fd24f230460b1139b67bee7604");
            return;
        }
        mCloudData = new CloudData();
    }

    @Override
    public boolean isNavigating() {
        return mIsNavigating;
    }


    /**
     * Reads the volatile flag written by CommonDataEditor.setIsRouteCalculating.
     */
    public boolean isRouteCalculating() {
        return mIsRouteCalculating;
    }

    @Override
    public Context getApplicationContext() {
        return mApplicationContext;
    }

    @Override
    public NaviRouteNode getStartNode() {
        return mStartNode;
    }

    @Override
    public NaviRouteNode getEndNode() {
        return mEndNode;
    }

    @Override
    public int getNaviType() {
        return mNaviType;
    }

    @Override
    public List<NaviWayPoint> getWayNodes() {
        return mWayNodes;
    }

    @NotNull
    @Override
    public CloudData getCloudData() {
        return mCloudData;
    }

    /**
     * Converts the stored way nodes to points, returning null rather than an empty list when no
     * way nodes are set. Null entries are skipped, so the result can be shorter than the input:
     * nodes [A, null, B] yield [A's point, B's point].
     */
    @Override
    public List<NaviPoint> getWayPoint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b145f393db9704e6427d1885a935c937", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b145f393db9704e6427d1885a935c937");
        }
        if (ListUtils.isEmpty(this.mWayNodes)) {
            return null;
        }
        // A new list is built on every call, so changing it does not touch mWayNodes.
        List<NaviPoint> waypoints = new ArrayList<>();
        for (int i = 0; i < ListUtils.getCount(this.mWayNodes); i++) {
            NaviWayPoint wp = ListUtils.getItem(this.mWayNodes, i);
            if (wp != null) {
                waypoints.add(wp.getNaviPoiWayPoint());
            }
        }
        return waypoints;
    }

    @NonNull
    @Override
    public NaviGlobalSettings getNaviGlobalSettings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1de417c02c21242ada82d9a0127c66c7", 4611686018427387904L)) {
            return (NaviGlobalSettings) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1de417c02c21242ada82d9a0127c66c7");
        }
        if (mNaviGlobalSettings == null) {
            mNaviGlobalSettings = new NaviGlobalSettings();
        }
        return mNaviGlobalSettings;
    }

    @Override
    public boolean isCrossShowing() {
        return mCrossShowStatus;
    }

    @Override
    public LevelGuideModel getLevelGuidePoint() {
        return mLevelGuidePoint;
    }

    @Override
    public NaviLocation getLastMatchLocation() {
        return mLastMatchLocation;
    }

    /**
     * Picks the path flagged as main from getNaviPathList, so that method's null report can also
     * fire here. It returns null when the list is null. With paths [alt, main, alt] it returns the
     * second one.
     */
    @Override
    public NaviPath getCurrentNaviPath() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dcac209c5de823af327523fff496731c", 4611686018427387904L)) {
            return (NaviPath) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dcac209c5de823af327523fff496731c");
        }
        List<NaviPath> naviPathList = CommonData.this.getNaviPathList();
        if(naviPathList == null){
            return null;
        }
        for(NaviPath naviPath : naviPathList){
            if(naviPath.isMainNaviPath()){
                return naviPath;
            }
        }
        // No path is flagged main, for example [alt, alt]: the exception key is reported, then the
        // first element is returned as a fallback.
        RaptorHelper.reportWithKey("mt_navi_calculate_route_exception", "not find main naviPath");
        return ListUtils.getItem(naviPathList, 0);
    }

    @Override
    public CalcRouteOptions getCalcRouteOptions() {
        return mCalcRouteOptions;
    }

    /**
     * Returns the stored list itself, not a copy, so holders of it see later in-place clears.
     */
    @Override
    public List<NaviPath> getNaviPathList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c8687e0f7dbc9b67b9690850a7cf2b30", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c8687e0f7dbc9b67b9690850a7cf2b30");
        }
        // A null list while navigating is reported under the route-calculation exception key but
        // still returned as null; a null list while not navigating is not reported.
        if(mIsNavigating && mNavigatingNaviPathList == null){
            RaptorHelper.reportWithKey("mt_navi_calculate_route_exception", "naviPathList null");
        }
        return mNavigatingNaviPathList;
    }

    public NaviLocation getLastLocation() {
        return mLastLocation;
    }

    @Override
    public NaviStartEndIndex getTurnStartEndIndex() {
        return mTurnStartEndIndex;
    }

    @Override
    public NaviArrowStartEndIndex getTurnArrowStartEndIndex() {
        return mTurnArrowStartEndIndex;
    }

    @Override
    public boolean isOpenSDK() {
        return mIsOpenSDK;
    }

    @Override
    public boolean isMapApp() {
        return mIsMapApp;
    }

    @Override
    public LocationResult getLastFusedLocation() {
        return mLastFusedLocation;
    }

    @Override
    public Map<String, LocMatchInfo> getLastLocPathMathInfoMap() {
        return mLastLocPathMatchInfoMap;
    }

    /**
     * Write side of CommonData: it wraps one instance given at construction, and each setter
     * assigns one field directly, storing lists, maps and models by reference. Several editors may
     * wrap the same CommonData, and all their writes land in that one object.
     */
    public static class CommonDataEditor {
        public static ChangeQuickRedirect changeQuickRedirect;
        @NotNull
        private final CommonData mCommonData;

        public CommonDataEditor(@NotNull CommonData commonData) {
            this.mCommonData = commonData;
        }


        public void setNavigating(boolean nav) {
            // The boolean is passed to the patch dispatcher as byte 1 or 0.
            if (PatchProxy.isSupport(new Object[]{Byte.valueOf(nav ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "04aba375444fb8be4c2d3c091bd34aac", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{Byte.valueOf(nav ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "04aba375444fb8be4c2d3c091bd34aac");
                return;
            }
            mCommonData.mIsNavigating = nav;
        }

        public void setIsRouteCalculating(boolean calculating) {
            if (PatchProxy.isSupport(new Object[]{Byte.valueOf(calculating ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0751351b6cc0bc8c0f325a4d31dbfe7c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{Byte.valueOf(calculating ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0751351b6cc0bc8c0f325a4d31dbfe7c");
                return;
            }
            mCommonData.mIsRouteCalculating = calculating;
        }

        public void setApplicationContext(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "38db5b197fbbf4bb3a638b38ceb34151", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "38db5b197fbbf4bb3a638b38ceb34151");
                return;
            }
            mCommonData.mApplicationContext = context;
        }

        public void setNaviGlobalSettings(NaviGlobalSettings setting) {
            if (PatchProxy.isSupport(new Object[]{setting}, this, changeQuickRedirect, false, "23c483f1fa9c69669309a607e8a21c79", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{setting}, this, changeQuickRedirect, false, "23c483f1fa9c69669309a607e8a21c79");
                return;
            }
            mCommonData.mNaviGlobalSettings = setting;
        }

        /**
         * Pairs with getLastLocPathMathInfoMap on CommonData.
         */
        public void setLastLocPathMatchInfoMap(Map<String, LocMatchInfo> lastLocPathMatchInfoMap) {
            if (PatchProxy.isSupport(new Object[]{lastLocPathMatchInfoMap}, this, changeQuickRedirect, false, "328bbe640049cceae9430f205be2d2de", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{lastLocPathMatchInfoMap}, this, changeQuickRedirect, false, "328bbe640049cceae9430f205be2d2de");
                return;
            }
            mCommonData.mLastLocPathMatchInfoMap = lastLocPathMatchInfoMap;
        }

        /**
         * Pairs with getStartNode.
         */
        public void setStartNodes(NaviRouteNode nodes) {
            if (PatchProxy.isSupport(new Object[]{nodes}, this, changeQuickRedirect, false, "c96aaff76ac999bcdcbe12b9b79d3f7c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{nodes}, this, changeQuickRedirect, false, "c96aaff76ac999bcdcbe12b9b79d3f7c");
                return;
            }
            mCommonData.mStartNode = nodes;
        }

        public void setEndNode(NaviRouteNode nodes) {
            if (PatchProxy.isSupport(new Object[]{nodes}, this, changeQuickRedirect, false, "6cf4e24c432b5b7709cb73724110c136", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{nodes}, this, changeQuickRedirect, false, "6cf4e24c432b5b7709cb73724110c136");
                return;
            }
            mCommonData.mEndNode = nodes;
        }

        /**
         * Stores the list as given, nulls included; getWayPoint filters out nulls later. Only a
         * non-null, non-empty list is logged, and only on the unpatched path. A null or empty list
         * is stored without logging.
         */
        public void setWayNodes(List<NaviWayPoint> nodes) {
            if (PatchProxy.isSupport(new Object[]{nodes}, this, changeQuickRedirect, false, "6e133332bccd5198649c4826573bb240", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{nodes}, this, changeQuickRedirect, false, "6e133332bccd5198649c4826573bb240");
                return;
            } else if (nodes != null && nodes.size() > 0) {
                // Serialises each non-null item via toJson purely to build the debug log line; the
                // JSON array is not stored.
                JsonArray waypointList = new JsonArray();
                for (NaviWayPoint item : nodes) {
                    if (item != null) {
                        waypointList.add(item.toJson());
                    }
                }
                LogUtils.d(TAG, (CharSequence) ("setWayNodes  wayPointList == " + waypointList.toString()));
            }
            mCommonData.mWayNodes = nodes;
        }

        public void setCalcRouteOptions(CalcRouteOptions options) {
            if (PatchProxy.isSupport(new Object[]{options}, this, changeQuickRedirect, false, "914aa7fd45196ec272752c3ee31a574f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{options}, this, changeQuickRedirect, false, "914aa7fd45196ec272752c3ee31a574f");
                return;
            }
            mCommonData.mCalcRouteOptions = options;
        }

        public void setNavigatingNaviPathList(List<NaviPath> naviPathList) {
            if (PatchProxy.isSupport(new Object[]{naviPathList}, this, changeQuickRedirect, false, "c6f6a33b78731f57c89ae82b5beee86f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{naviPathList}, this, changeQuickRedirect, false, "c6f6a33b78731f57c89ae82b5beee86f");
                return;
            }
            mCommonData.mNavigatingNaviPathList = naviPathList;
        }

        /**
         * Empties the stored list in place and keeps the reference, so getNaviPathList will not
         * report it as null afterwards. The list given to setNavigatingNaviPathList must therefore
         * support clear(). A null field is left as is.
         */
        public void clearNavigatingNaviPath() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8224b4b59bb953382f21e1ecf0aa0140", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8224b4b59bb953382f21e1ecf0aa0140");
                return;
            }
            if (mCommonData.mNavigatingNaviPathList != null) {
                mCommonData.mNavigatingNaviPathList.clear();
            }
        }

        public void setLastLocation(NaviLocation lastLocation) {
            if (PatchProxy.isSupport(new Object[]{lastLocation}, this, changeQuickRedirect, false, "12f394a1cfcfdb8042ba4eb7ce00cfcb", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{lastLocation}, this, changeQuickRedirect, false, "12f394a1cfcfdb8042ba4eb7ce00cfcb");
                return;
            }
            mCommonData.mLastLocation = lastLocation;
        }

        public void setNaviType(int naviType) {
            if (PatchProxy.isSupport(new Object[]{Integer.valueOf(naviType)}, this, changeQuickRedirect, false, "9b24e72ae82b23e4e4a65d4b399b611d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{Integer.valueOf(naviType)}, this, changeQuickRedirect, false, "9b24e72ae82b23e4e4a65d4b399b611d");
                return;
            }
            mCommonData.mNaviType = naviType;
        }

        /**
         * Pairs with getLastMatchLocation.
         */
        public void setMatchLastLocation(NaviLocation lastLocation) {
            if (PatchProxy.isSupport(new Object[]{lastLocation}, this, changeQuickRedirect, false, "48578861e8dd2f81b901a2fffe79addc", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{lastLocation}, this, changeQuickRedirect, false, "48578861e8dd2f81b901a2fffe79addc");
                return;
            }
            mCommonData.mLastMatchLocation = lastLocation;
        }

        public void setLastFusedLocation(LocationResult lastFusedLocation) {
            if (PatchProxy.isSupport(new Object[]{lastFusedLocation}, this, changeQuickRedirect, false, "0628860b08d362a5db1f7fedc75b67d4", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{lastFusedLocation}, this, changeQuickRedirect, false, "0628860b08d362a5db1f7fedc75b67d4");
                return;
            }
            mCommonData.mLastFusedLocation = lastFusedLocation;
        }

        /**
         * Pairs with isCrossShowing.
         */
        public void setCrossShow(boolean isShow) {
            if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "4a69305ec2dbfce6b3916076580f80b7", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "4a69305ec2dbfce6b3916076580f80b7");
                return;
            }
            mCommonData.mCrossShowStatus = isShow;
        }

        public void setLevelGuidePoint(LevelGuideModel levelGuidePoint) {
            if (PatchProxy.isSupport(new Object[]{levelGuidePoint}, this, changeQuickRedirect, false, "4966d4119926dc3c48366c1a18f8a280", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{levelGuidePoint}, this, changeQuickRedirect, false, "4966d4119926dc3c48366c1a18f8a280");
                return;
            }
            this.mCommonData.mLevelGuidePoint = levelGuidePoint;
        }

        /**
         * Gives access to the wrapped instance for reading through its getters.
         */
        @NotNull
        public CommonData getCommonData() {
            return mCommonData;
        }

        /**
         * Stored in the field that getTurnStartEndIndex returns.
         */
        public void setTurnInfo(NaviStartEndIndex turnInfo) {
            if (PatchProxy.isSupport(new Object[]{turnInfo}, this, changeQuickRedirect, false, "afeb0ad4eac9b1132f0871cb03e7c94e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{turnInfo}, this, changeQuickRedirect, false, "afeb0ad4eac9b1132f0871cb03e7c94e");
                return;
            }
            mCommonData.mTurnStartEndIndex = turnInfo;
        }

        /**
         * Stored in the field that getTurnArrowStartEndIndex returns.
         */
        public void setTurnArrowInfo(NaviArrowStartEndIndex turnInfo) {
            if (PatchProxy.isSupport(new Object[]{turnInfo}, this, changeQuickRedirect, false, "1919e994fdc65bd96454af3784cbabe4", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{turnInfo}, this, changeQuickRedirect, false, "1919e994fdc65bd96454af3784cbabe4");
                return;
            }
            mCommonData.mTurnArrowStartEndIndex = turnInfo;
        }

        public void setOpenSDK(boolean isOpenSDK) {
            if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isOpenSDK ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8f720174010ada4fb1482f4ff19cc706", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isOpenSDK ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8f720174010ada4fb1482f4ff19cc706");
                return;
            }
            mCommonData.mIsOpenSDK = isOpenSDK;
        }

        public void setIsMapApp(boolean isMapApp) {
            if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isMapApp ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "21b126d52a7508005b2d249b82b481cb", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isMapApp ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "21b126d52a7508005b2d249b82b481cb");
                return;
            }
            mCommonData.mIsMapApp = isMapApp;
        }

        /**
         * Resets only the route inputs, calling the editor's own setters so each one goes through
         * its patch check. setWayNodes(null) stores null without logging. Navigation flags,
         * locations, settings and the path list are left untouched.
         */
        public void clearByModeSwitch() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3fdeae2d4134eb87f94db13494a53c87", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3fdeae2d4134eb87f94db13494a53c87");
                return;
            }
            setStartNodes(null);
            setEndNode(null);
            setWayNodes(null);
            setCalcRouteOptions(null);
        }

        /**
         * Resets per-navigation display state: it empties the path list in place, sets the navi
         * type to -1, hides the cross view, and nulls the level guide point and both turn indexes.
         * It does not change mIsNavigating or the route inputs; those need setNavigating and
         * clearByModeSwitch separately.
         */
        public void clearByNaviStop() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bf7fd70a0c57d9dc9938dc978072f51f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bf7fd70a0c57d9dc9938dc978072f51f");
                return;
            }
            clearNavigatingNaviPath();
            setNaviType(-1);
            setCrossShow(false);
            setLevelGuidePoint(null);
            setTurnInfo(null);
            setTurnArrowInfo(null);
        }
    }

}
