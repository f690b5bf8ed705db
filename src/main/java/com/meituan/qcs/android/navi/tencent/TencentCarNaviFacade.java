/*
 * Wraps one TencentCarNaviManager and exposes its route search, navigation start and stop,
 * location and GPS-status feeding, TTS settings, route changes and view and callback registration
 * as instance methods. Nearly all methods forward their arguments unchanged; three first convert
 * this module's types through NaviDataConverter: a waypoint-removal strategy int, a NavTtsMode and
 * a NaviMapLocation. Every method except the two getters first offers the call to patchRedirect
 * through PatchProxy and runs its own body only when no redirect is taken. The manager is created
 * by the Context constructor and shared, not duplicated, by the copy constructor, so facades built
 * that way drive the same manager.
 */
package com.meituan.qcs.android.navi.tencent;

import android.content.Context;

import com.meituan.qcs.android.navi.base.entry.NaviMapLocation;
import com.meituan.qcs.android.navi.base.enums.NavTtsMode;
import com.meituan.qcs.android.navi.tencent.util.NaviDataConverter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.map.navi.INaviView;
import com.tencent.map.navi.TencentNaviAdapter;
import com.tencent.map.navi.TencentNaviCallback;
import com.tencent.map.navi.TencentRouteSearchCallback;
import com.tencent.map.navi.car.CarRouteSearchOptions;
import com.tencent.map.navi.car.TencentCarNaviManager;
import com.tencent.map.navi.car.WaypointRemovedStrategy;
import com.tencent.map.navi.data.NaviPoi;
import com.tencent.tencentmap.mapsdk.maps.navigation.NavAutoActionAdapter;

import java.util.ArrayList;
import java.util.List;

public class TencentCarNaviFacade {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Application context derived from the Context given to the first constructor; the copy
     * constructor never assigns it, so it stays null in copies.
     */
    protected Context appContext;
    /**
     * The single manager that every forwarding method dereferences; it may be shared with facades
     * built by the copy constructor.
     */
    protected TencentCarNaviManager naviManager;

    public TencentCarNaviFacade(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // PatchProxy.isSupport checks whether patchRedirect offers a replacement for this member;
        // if it does, accessDispatch runs it with objArr and the body below is skipped, so the
        // fields are then left unset.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fb52ac58134469958e7fa40f711b7533", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fb52ac58134469958e7fa40f711b7533");
            return;
        }
        // The manager receives the Context exactly as passed, while appContext keeps only its
        // application context.
        this.appContext = context.getApplicationContext();
        this.naviManager = new TencentCarNaviManager(context);
    }

    public TencentCarNaviFacade(TencentCarNaviFacade tencentCarNaviFacade) {
        Object[] objArr = {tencentCarNaviFacade};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "068ac0253dd3e88d53e79815570d0eb1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "068ac0253dd3e88d53e79815570d0eb1");
        } else {
            // Copies the reference, so both facades act on one manager: callbacks, views and
            // navigation state set through either are seen by the other.
            this.naviManager = tencentCarNaviFacade.getNaviManager();
        }
    }

    /**
     * Registration lives in the manager, not in this facade; removeNaviCallback forwards to the
     * manager's matching remove method.
     */
    public void addNaviCallback(TencentNaviCallback tencentNaviCallback) {
        Object[] objArr = {tencentNaviCallback};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8811a51e3ea49fa1b708fe7d9e9cb5b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8811a51e3ea49fa1b708fe7d9e9cb5b3");
        } else {
            this.naviManager.addTencentNaviCallback(tencentNaviCallback);
        }
    }

    public void setNaviAdapter(TencentNaviAdapter tencentNaviAdapter) {
        Object[] objArr = {tencentNaviAdapter};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "44758b2f5a12088441c6d8a5fbc717fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "44758b2f5a12088441c6d8a5fbc717fa");
        } else {
            this.naviManager.setNaviAdapter(tencentNaviAdapter);
        }
    }

    /**
     * Views are held by the manager; this facade keeps no list of them, and removeNaviView or
     * removeAllNaviViews undo the registration there.
     */
    public void addNaviView(INaviView iNaviView) {
        Object[] objArr = {iNaviView};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d245aa0b478adad523a69f1f722564b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d245aa0b478adad523a69f1f722564b2");
        } else {
            this.naviManager.addNaviView(iNaviView);
        }
    }

    public void removeNaviView(INaviView iNaviView) {
        Object[] objArr = {iNaviView};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d5edc6811dcdcdc71bd2f809dd8dc022", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d5edc6811dcdcdc71bd2f809dd8dc022");
        } else {
            this.naviManager.removeNaviView(iNaviView);
        }
    }

    public void setUseExtraLocationData(boolean z) {
        // The boolean is packed as a Byte 1 or 0 for the redirect's argument array; the manager
        // still receives the plain boolean.
        Object[] objArr = {Byte.valueOf(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8c749d67fd9d53216f3ab5b3bbbd95f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8c749d67fd9d53216f3ab5b3bbbd95f7");
        } else {
            this.naviManager.setUseExtraLocationData(z);
        }
    }

    /**
     * All five arguments go to the manager unchanged, including the waypoint list; anything the
     * manager's search throws reaches the caller through the throws Exception clause.
     */
    public void searchRoute(NaviPoi naviPoi, NaviPoi naviPoi2, ArrayList<NaviPoi> arrayList, CarRouteSearchOptions carRouteSearchOptions, TencentRouteSearchCallback tencentRouteSearchCallback) throws Exception {
        Object[] objArr = {naviPoi, naviPoi2, arrayList, carRouteSearchOptions, tencentRouteSearchCallback};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "eab6b5303d6f7d378723290113713058", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "eab6b5303d6f7d378723290113713058");
        } else {
            this.naviManager.searchRoute(naviPoi, naviPoi2, arrayList, carRouteSearchOptions, tencentRouteSearchCallback);
        }
    }

    /**
     * Both ints are forwarded as given; no range check is made here.
     */
    public void startSimulateNavi(int i, int i2) throws Exception {
        Object[] objArr = {Integer.valueOf(i), Integer.valueOf(i2)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1ba1fca90c7f3d846a8f4857b2d776b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1ba1fca90c7f3d846a8f4857b2d776b8");
        } else {
            this.naviManager.startSimulateNavi(i, i2);
        }
    }

    /**
     * The string is passed unchecked to the manager's startNaviWithRouteID, and its exceptions
     * propagate to the caller.
     */
    public void startNaviWithRouteId(String str) throws Exception {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e73380509059e7e457dad51e6b43700c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e73380509059e7e457dad51e6b43700c");
        } else {
            this.naviManager.startNaviWithRouteID(str);
        }
    }

    /**
     * Separate from stopNavi; this facade does not choose between them by state, so the caller
     * must pick the one matching how navigation was started.
     */
    public void stopSimulateNavi() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "daede1579596b765fb7fb1d61038f18a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "daede1579596b765fb7fb1d61038f18a");
        } else {
            this.naviManager.stopSimulateNavi();
        }
    }

    public void stopNavi() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "277bd17b2149c499c7dfe6d0031ffcd4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "277bd17b2149c499c7dfe6d0031ffcd4");
        } else {
            this.naviManager.stopNavi();
        }
    }

    public void requestTts() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5bd6dc42465eec701194a4d2dbd564bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5bd6dc42465eec701194a4d2dbd564bc");
        } else {
            this.naviManager.requestTts();
        }
    }

    /**
     * One of only three methods that translate their argument before forwarding.
     */
    public void setWaypointRemovedStrategy(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f471d5c67c28c3fd65aed2b96fd5062e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f471d5c67c28c3fd65aed2b96fd5062e");
            return;
        }
        // Which ints map to which strategy, and what an unrecognised int yields, is decided
        // entirely by NaviDataConverter.
        WaypointRemovedStrategy waypointRemovalStrategy = NaviDataConverter.toWaypointRemovedStrategy(i);
        this.naviManager.setWaypointRemovedStrategy(waypointRemovalStrategy);
    }

    public void setCarNavTtsMode(NavTtsMode navTtsMode) {
        Object[] objArr = {navTtsMode};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2ad29bacbbd6926e115492899dc5bb61", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2ad29bacbbd6926e115492899dc5bb61");
            return;
        }
        // Converts this module's NavTtsMode to the SDK's mode type in a single call before
        // forwarding.
        this.naviManager.setCarNavTtsMode(NaviDataConverter.toNavTtsMode(navTtsMode));
    }

    public void setInternalTtsEnabled(boolean z) {
        Object[] objArr = {Byte.valueOf(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "dbf315e4a45892026c168b980f864608", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "dbf315e4a45892026c168b980f864608");
        } else {
            this.naviManager.setInternalTtsEnabled(z);
        }
    }

    public boolean isNavigating() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // When a redirect is taken its Boolean result is unboxed; otherwise the manager's own flag
        // is returned.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "555893150a0f2fed3fb4c888a356266e", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "555893150a0f2fed3fb4c888a356266e")).booleanValue() : this.naviManager.isNavigating();
    }

    public void switchParallelRoadType(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7cac339ba498d239c113fe4332e3a0ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7cac339ba498d239c113fe4332e3a0ad");
        } else {
            this.naviManager.switchParallelRoadType(i);
        }
    }

    /**
     * Only the location object is converted, into the SDK's GPS location type; the int and string
     * pass through as given.
     */
    public void updateLocation(NaviMapLocation naviMapLocation, int i, String str) {
        Object[] objArr = {naviMapLocation, Integer.valueOf(i), str};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "29861b0cccb31d7946af49a54cab80d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "29861b0cccb31d7946af49a54cab80d9");
        } else {
            this.naviManager.updateLocation(NaviDataConverter.toGpsLocation(naviMapLocation), i, str);
        }
    }

    /**
     * All three values are forwarded unconverted, unlike updateLocation.
     */
    public void updateGpsStatus(String str, int i, String str2) {
        Object[] objArr = {str, Integer.valueOf(i), str2};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bc02f835e7867c281569ae807d0b37c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bc02f835e7867c281569ae807d0b37c2");
        } else {
            this.naviManager.updateGpsStatus(str, i, str2);
        }
    }

    /**
     * Undoes addNaviCallback on the shared manager, so a copy facade can remove a callback that
     * the original registered.
     */
    public void removeNaviCallback(TencentNaviCallback tencentNaviCallback) {
        Object[] objArr = {tencentNaviCallback};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c95fb5cc9b37ab28d83768bdd220ffac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c95fb5cc9b37ab28d83768bdd220ffac");
        } else {
            this.naviManager.removeTencentNaviCallback(tencentNaviCallback);
        }
    }

    /**
     * Clears every view registered on the manager, including views added through another facade
     * that shares it.
     */
    public void removeAllNaviViews() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1673a6959a8bcc3d9c7e41196d2c88cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1673a6959a8bcc3d9c7e41196d2c88cf");
        } else {
            this.naviManager.removeAllNaviViews();
        }
    }

    public void setMultiRoutes(boolean z) {
        Object[] objArr = {Byte.valueOf(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "892caf23e931fe8742d59370f1efa70c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "892caf23e931fe8742d59370f1efa70c");
        } else {
            // The facade's setMultiRoutes forwards to the manager's method named setMulteRoutes.
            this.naviManager.setMulteRoutes(z);
        }
    }

    public int changeToFollowedRoute(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b72686c75ea15c3d3f65406b0b4a2ceb", 4611686018427387904L)) {
            // A redirect's result arrives boxed as an Integer and is unboxed here.
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b72686c75ea15c3d3f65406b0b4a2ceb")).intValue();
        }
        // The manager's int result is returned unchanged; this facade gives it no meaning of its
        // own.
        return this.naviManager.changeToFollowedRoute(str);
    }

    public int deleteFollowedRoute(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "26683b844ece8ec2b1d1016c00dd1ba1", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "26683b844ece8ec2b1d1016c00dd1ba1")).intValue();
        }
        // As with changeToFollowedRoute, the manager's int result is passed straight back.
        return this.naviManager.deleteFollowedRoute(str);
    }

    public void changeDestination(NaviPoi naviPoi) {
        Object[] objArr = {naviPoi};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b5fbfcb96a97120d80bbb9cc4b32d7bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b5fbfcb96a97120d80bbb9cc4b32d7bc");
        } else {
            this.naviManager.changeDestination(naviPoi);
        }
    }

    /**
     * The list reference is handed to the manager as given; this facade does not copy it.
     */
    public void changeWayPoints(List<NaviPoi> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c2a2f57a89f3895c78dc2485953bad6c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c2a2f57a89f3895c78dc2485953bad6c");
        } else {
            this.naviManager.changeWayPoints(list);
        }
    }

    public void changeRouteByRouteId(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c41785cced7a860e54d3308597ee9fcc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c41785cced7a860e54d3308597ee9fcc");
        } else {
            this.naviManager.changeRouteByRouteId(str);
        }
    }

    /**
     * Changes destination and waypoints in one manager call instead of changeDestination followed
     * by changeWayPoints.
     */
    public void changeDestinationAndWays(NaviPoi naviPoi, List<NaviPoi> list) {
        Object[] objArr = {naviPoi, list};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8d3e1b1269b7e1a8e113d07dab19eff3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8d3e1b1269b7e1a8e113d07dab19eff3");
        } else {
            this.naviManager.changeDestinationAndWays(naviPoi, list);
        }
    }

    public void setEnlargedIntersectionEnabled(boolean z) {
        Object[] objArr = {Byte.valueOf(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "931ca0dbf7a24c08f5388f947ec312b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "931ca0dbf7a24c08f5388f947ec312b8");
        } else {
            this.naviManager.setEnlargedIntersectionEnabled(z);
        }
    }

    /**
     * The manager's switches for the navigation camera, handed to the map view.
     */
    public NavAutoActionAdapter getNaviMapActionCallback() {
        // Unlike the methods above, neither getter has a redirect guard; the adapter comes
        // straight from the manager.
        return this.naviManager.getNaviMapActionCallback();
    }

    /**
     * Returns the manager itself, not a copy; the copy constructor reads it here, and callers can
     * reach manager features this facade does not wrap.
     */
    public TencentCarNaviManager getNaviManager() {
        return this.naviManager;
    }
}
