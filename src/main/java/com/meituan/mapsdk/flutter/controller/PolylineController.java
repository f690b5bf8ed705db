/*
 * Wraps one map polyline as an action: execute removes that polyline and getKey reports its id, so
 * the action can be identified by the line it acts on. Every method first asks PatchProxy whether
 * a replacement is registered through the static quickRedirect; when one is, the call is forwarded
 * there and the local body is skipped.
 */
package com.meituan.mapsdk.flutter.controller;

import com.meituan.mapsdk.flutter.base.MapAction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.model.Polyline;

public class PolylineController implements MapAction {

    public Polyline polyline;
    public static ChangeQuickRedirect quickRedirect;

    public PolylineController(Polyline polyline) {
        Object[] objArr = new Object[] { polyline };
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6c8265135d7988ac272a77f3df756537",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "6c8265135d7988ac272a77f3df756537");
        } else {
            // Only assigned when no patch handles the constructor; a patched constructor leaves
            // polyline null, which execute and getKey both tolerate.
            this.polyline = polyline;
        }
    }

    @Override
    public void execute() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "62deb9351952cc7b342e9fbe9f250494",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "62deb9351952cc7b342e9fbe9f250494");
        } else if (polyline != null) {
            polyline.remove();
        }
    }

    @Override
    public String getKey() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        // Yields null when no polyline is held, so a caller using the key must allow for a missing
        // id.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "160181108e50bedde0be2242b9a2ef56",
                4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr,
                        this, changeQuickRedirect, false, "160181108e50bedde0be2242b9a2ef56")
                        : (polyline != null ? polyline.getId() : null);
    }
}
