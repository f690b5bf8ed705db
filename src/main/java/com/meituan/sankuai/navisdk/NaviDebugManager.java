/*
 * Answers debug and mock-GPS queries for the navigation code with fixed values. Every setter and
 * action here has an empty body, every flag query returns false, the GPS status is 0 and the
 * navigation listener is null. Only getGpsStatusStr does any work, turning that status into text.
 */
package com.meituan.sankuai.navisdk;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.api.inside.adapter.NavigationListenerImpl;
import com.meituan.sankuai.navisdk.api.inside.model.GpsQualityStatus;

public final class NaviDebugManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isNotifyDisPatcherGpsStatus() {
        return false;
    }

    public static void setUseDebugLayout(boolean z) {

    }

    public static boolean isUseDebugLayout() {
        return false;
    }

    public static int getGpsStatus() {
        return 0;
    }

    public static void setTbtEventDispatcher(NavigationListenerImpl NavigationListenerImpl) {

    }

    public static void setNotifyDisPatcherGpsStatus(boolean z) {

    }

    public static void setMockGpsStatus(boolean z) {

    }

    public static boolean isMockGpsStatus() {
        return false;
    }

    public static void setGpsStatus(int i) {

    }

    /**
     * Always null, so callers have to handle having no listener.
     */
    public static NavigationListenerImpl getNavigationListener() {
        return null;
    }

    public static String getGpsStatusStr() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NaviDebugManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "6fd9e962dfc39be279923c2d16822c58", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "6fd9e962dfc39be279923c2d16822c58");
        }
        // Because getGpsStatus always returns 0 and setGpsStatus stores nothing, the result is
        // whatever GpsQualityStatus gives for 0.
        return GpsQualityStatus.getString(getGpsStatus());
    }



    public static void debugChangeGpsStatus() {

    }

    /**
     * Leaves the given location as it is.
     */
    public static void mockGpsStatusIfNecessary(MtLocation mtLocation) {

    }
}
