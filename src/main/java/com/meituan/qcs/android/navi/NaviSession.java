/*
 * Lazily created process-wide holder of the active navigation controller, its route type and a
 * session id. setRoute keeps the current controller when a new one arrives with the same type, so
 * only a change of type replaces it.
 */
package com.meituan.qcs.android.navi;

import com.meituan.qcs.android.navi.base.NaviController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NaviSession {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * volatile, so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile NaviSession instance = null;
    private NaviController route;
    private String sessionId;
    /**
     * -1 means no type is recorded yet, and setRoute then always accepts the next controller.
     */
    private int routeType;

    public NaviSession() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "86109c8abbeb5dd396b4a3a0054ac40a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "86109c8abbeb5dd396b4a3a0054ac40a");
        } else {
            this.routeType = -1;
        }
    }

    public static NaviSession getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "b77591ffb080d00e69be19a5e4a1cb87", 4611686018427387904L)) {
            return (NaviSession) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "b77591ffb080d00e69be19a5e4a1cb87");
        }
        if (instance == null) {
            synchronized (NaviSession.class) {
                if (instance == null) {
                    instance = new NaviSession();
                }
            }
        }
        return instance;
    }

    public NaviController getRoute() {
        return this.route;
    }

    /**
     * Replaces the controller only when none is held, no type is recorded, or the type differs.
     * Example: holding A with type 1, setRoute(B, 1) keeps A, while setRoute(B, 2) stores B with
     * type 2. A null controller with a new type clears the route, and the next call with any type
     * is then accepted.
     */
    public synchronized void setRoute(NaviController naviController, int type) {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        boolean sameRoute = false;
        if (PatchProxy.isSupport(new Object[]{naviController, new Integer(type)}, this, changeQuickRedirect, false, "e98f06334e3747fd994398c3efc854dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{naviController, new Integer(type)}, this, changeQuickRedirect, false, "e98f06334e3747fd994398c3efc854dd");
            return;
        }
        if (this.route != null && this.routeType != -1 && this.routeType == type) {
            sameRoute = true;
        }
        if (!sameRoute) {
            if (this.route != null) {
                this.route.getSceneLevel();
            }
            this.route = naviController;
            this.routeType = type;
        }
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public synchronized void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
