/*
 * Debug service for navigation: chooses which location provider drives navigation and which
 * providers show icons, draws debug locations, routes, polylines and TBT text, and keeps
 * INavigateDebuggerListener registrations. It also exposes ids and versions for diagnostics, a
 * mock speed, log upload, and two flag sets: integer debug flags and string persist flags.
 */
package com.meituan.sankuai.navisdk.api.inside.interfaces;

import com.meituan.sankuai.navisdk.api.inside.model.NaviPoint;
import com.meituan.sankuai.navisdk.infrastructure.ICommonCallback;
import com.meituan.sankuai.navisdk.location.ILocationManager;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Polyline;

import java.util.List;

/**
 * @description 导航调试服务
 */

public interface INavigateDebugger {

    void setLocateIcon(List<ILocationManager.LocationProviderType> iconProviderTypeList, boolean showBindPoint);

    void setLocateProvider(ILocationManager.LocationProviderType type);

    void addListener(INavigateDebuggerListener listener);

    void removeListener(INavigateDebuggerListener listener);

    LatLng getEndLatLng();

    LatLng getStartLatLng();

    /**
     * Same argument order as INavigateDebuggerListener.drawLoc (type, index, point, flag), though
     * the listener names the flag isHide.
     */
    void drawLoc(INavigateDebuggerListener.LocType locType, int straightNaviIndex, LatLng locLatLng, boolean isShowLineToDebugLocText);

    /**
     * The listener side names these two strings title and content.
     */
    void drawTbtUi(String locType, String naviText);

    /**
     * Called drawRoute here but drawRouter on the listener, with the same NaviPoint array
     * parameter.
     */
    void drawRoute(NaviPoint[] routeNodes);

    /**
     * Shares its signature with INavigateDebuggerListener.addPolyline, whose default
     * implementation returns null.
     */
    Polyline addPolyline(List<LatLng> routeNodes);

    INavigateDebuggerListener getListenerCollection();

    boolean isShowBindPoint();

    String getUUID();

    String getTbtVersion();

    void testJniCrash();

    /**
     * The outcome comes back through the callback as a Boolean, not as a return value.
     */
    void updateLog(ICommonCallback<Boolean, Void> callback);

    String getNavigationId();

    String getLogBizId();

    List<ILocationManager.LocationProviderType> getTypes();

    float getMockSpeed();

    void copyUUIDToClipboard();

    void setMockNavigateSpeed(float speed);

    void addPersistFlag(String tag);

    void deletePersistFlag(String tag);

    /**
     * String tags form the persist flag set, and int values form the debug flag set; each set has
     * its own add, delete and access check.
     */
    boolean isPersistFlagAccess(String tag);

    boolean isFlagAccess(int debugFlag);

    void addFlag(int debugFlag);

    void deleteFlag(int debugFlag);

    void setVectorCrossEnable(boolean enable);

}
