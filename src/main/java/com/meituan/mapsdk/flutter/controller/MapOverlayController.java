/*
 * Tracks overlays placed on one map and applies batches of additions, updates and removals coming
 * from Flutter. Subclasses implement add, update and remove for a single item; addAll, updateAll
 * and removeAll loop over a list and call them in list order. Two maps link each overlay's Flutter
 * id to its MapAction and its SDK id back to the Flutter id, and subclasses must keep both in
 * step.
 */
package com.meituan.mapsdk.flutter.controller;

import android.text.TextUtils;

import com.meituan.mapsdk.flutter.base.MapAction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMTMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MapOverlayController extends FlutterMethodController {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * key : 与flutter保持一致
     * value: MapAction
     */
    protected Map<String, MapAction> controllersById;
    /**
     * SDKkey : 地图id
     * value: 与flutter保持一致
     */
    protected Map<String, String> idsByMapId;

    /**
     * Second reference to the same map; BaseController.release clears only target, so this field
     * and the null checks on it are unaffected by release.
     */
    protected IMTMap mtMap;

    public MapOverlayController(IMTMap mtMap) {
        super(mtMap);
        if (PatchProxy.isSupport(new Object[]{mtMap}, this, patchRedirect, false, "9636141a51e06b1d8ab87f423165cddf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mtMap}, this, patchRedirect, false, "9636141a51e06b1d8ab87f423165cddf");
            return;
        }
        this.controllersById = new HashMap<>();
        this.idsByMapId = new HashMap<>();

        this.mtMap = mtMap;
    }

    public abstract void add(Object objAdd);

    public abstract void update(Object objUpdate);

    public abstract void remove(Object objRemove);

    public void addAll(List<Object> objAddList) {
        if (PatchProxy.isSupport(new Object[]{objAddList}, this, patchRedirect, false, "e0f80eb1c63d87db9d0057003f5660c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{objAddList}, this, patchRedirect, false, "e0f80eb1c63d87db9d0057003f5660c3");
            return;
        }
        // A null mtMap or a null list is a silent no-op; null entries inside the list are passed
        // on to add, which decides how to treat them.
        if (mtMap == null) {
            return;
        }
        if (objAddList == null) {
            return;
        }

        for (Object objAdd : objAddList) {
            add(objAdd);
        }
    }

    public void updateAll(List<Object> objUpdateList) {
        if (PatchProxy.isSupport(new Object[]{objUpdateList}, this, patchRedirect, false, "cd3d466a84aa0788c29a1fa1745d5d37", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{objUpdateList}, this, patchRedirect, false, "cd3d466a84aa0788c29a1fa1745d5d37");
            return;
        }
        if (mtMap == null) {
            return;
        }
        if (objUpdateList == null) {
            return;
        }

        // Items run in list order, so an id repeated in one list is applied once per occurrence.
        for (Object objUpdate : objUpdateList) {
            update(objUpdate);
        }
    }

    public void removeAll(List<Object> objRemoveList) {
        if (PatchProxy.isSupport(new Object[]{objRemoveList}, this, patchRedirect, false, "4c831258cfa5865517ac12dd7833a464", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{objRemoveList}, this, patchRedirect, false, "4c831258cfa5865517ac12dd7833a464");
            return;
        }
        if (mtMap == null) {
            return;
        }
        if (objRemoveList == null) {
            return;
        }

        for (Object objRemove : objRemoveList) {
            remove(objRemove);
        }

    }

    /**
     * The lookup key is an SDK id as stored in idsByMapId, and the result is the Flutter-side id;
     * e.g. after PolylinesController adds a polyline, passing polyline.getId() returns its Flutter
     * id. Empty input or a null mtMap gives null.
     */
    public String getMapId(String flutterUniqueId) {
        if (PatchProxy.isSupport(new Object[]{flutterUniqueId}, this, patchRedirect, false, "8db750e8c867d183b099269fce6c45d6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{flutterUniqueId}, this, patchRedirect, false, "8db750e8c867d183b099269fce6c45d6");
        }
        if (mtMap == null || TextUtils.isEmpty(flutterUniqueId)) {
            return null;
        }
        return idsByMapId.get(flutterUniqueId);
    }
}
