/*
 * Applies Flutter polyline changes to the map. handle splits the options argument into three lists
 * and runs all additions, then updates, then removals. Each added polyline is wrapped in a
 * PolylineController stored under its Flutter id, with the SDK polyline id mapped back to that id.
 * An update is a removal followed by a fresh add; a removal drops both entries and runs the
 * wrapper's execute.
 */
package com.meituan.mapsdk.flutter.controller;

import android.text.TextUtils;

import com.meituan.mapsdk.flutter.ArgumentConverter;
import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMTMap;
import com.sankuai.meituan.mapsdk.maps.model.Polyline;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions;

import io.flutter.plugin.common.MethodCall;

import java.util.List;

public class PolylinesController extends MapOverlayController {
    public static ChangeQuickRedirect patchRedirect;

    public PolylinesController(IMTMap mtMap) {
        super(mtMap);
        if (PatchProxy.isSupport(new Object[]{mtMap}, this, patchRedirect, false, "0216945bbeb071cc393033a005f83b62", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mtMap}, this, patchRedirect, false, "0216945bbeb071cc393033a005f83b62");
            return;
        }
    }

    @Override
    public void handle(MethodCall methodCall) {
        if (PatchProxy.isSupport(new Object[]{methodCall}, this, patchRedirect, false, "0386ef741b3e999136c1c8f237256945", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{methodCall}, this, patchRedirect, false, "0386ef741b3e999136c1c8f237256945");
            return;
        }
        FlutterLogger.debug("[PolylinesController] call");
        // The result is read as an array whose indexes 0, 1 and 2 hold the add, update and remove
        // lists; a null result skips the whole call.
        List<Object>[] list = ArgumentConverter.parsePolylineChanges(methodCall.argument("options"));
        if (list != null) {
            // Order matters: an id present in both the add and remove lists ends up removed, since
            // removals run last.
            addAll(list[0]);
            updateAll(list[1]);
            removeAll(list[2]);
        }
    }

    @Override
    public void add(Object objAdd) {
        if (PatchProxy.isSupport(new Object[]{objAdd}, this, patchRedirect, false, "7de3f1428e067f5ea01faf70f1be5c25", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{objAdd}, this, patchRedirect, false, "7de3f1428e067f5ea01faf70f1be5c25");
            return;
        }
        if (mtMap == null) {
            FlutterLogger.debug("[PolylinesController] add -> mMTFMap is null");
            return;
        }
        if (objAdd == null) {
            FlutterLogger.debug("[PolylinesController] add -> objAdd is null");
            return;
        }

        FlutterLogger.debug("[PolylinesController] add > objAdd: " + objAdd);

        PolylineOptions polylineOptions = new PolylineOptions();
        String polylineId = null;
        try {
            // Fills polylineOptions in place and returns the Flutter id; a parse exception is
            // printed and leaves the id null, so the item is skipped below.
            polylineId = ArgumentConverter.parsePolyline(objAdd, polylineOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(polylineId)) {
            return;
        }
        // An id already in use is ignored rather than replaced; changing an existing polyline goes
        // through update.
        if (controllersById.containsKey(polylineId)) {
            FlutterLogger.debug("[PolylinesController] add > mMapFlutterIdAndController.containsKey() : " + polylineId);
            return;
        }
        Polyline polyline = mtMap.addPolyline(polylineOptions);
        // If the map returns no polyline, no entry is recorded and nothing is reported.
        if (polyline != null) {
            PolylineController inner = new PolylineController(polyline);
            controllersById.put(polylineId, inner);
            // Reverse link from the SDK id to the Flutter id; getMapId in the base class reads it.
            idsByMapId.put(polyline.getId(), polylineId);
        }
    }

    @Override
    public void update(Object objUpdate) {
        if (PatchProxy.isSupport(new Object[]{objUpdate}, this, patchRedirect, false, "4003eebb9a3879e346a7dd1d97caf3c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{objUpdate}, this, patchRedirect, false, "4003eebb9a3879e346a7dd1d97caf3c3");
            return;
        }
        if (mtMap == null) {
            FlutterLogger.debug("[PolylinesController] update -> mMTFMap is null");
            return;
        }
        if (objUpdate == null) {
            FlutterLogger.debug("[PolylinesController] update -> objUpdate is null");
            return;
        }

        FlutterLogger.debug("[PolylinesController] update > objUpdate: " + objUpdate);

        PolylineOptions polylineOptions = new PolylineOptions();

        String polylineId = null;
        try {
            // Parsed only to extract the id; the options filled here are not used, since add
            // parses objUpdate again.
            polylineId = ArgumentConverter.parsePolyline(objUpdate, polylineOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(polylineId)) {
            return;
        }

        // Removing first frees the id so add does not skip it as a duplicate; for an unknown id
        // the removal does nothing and add simply creates the polyline.
        remove(polylineId);
        add(objUpdate);
    }

    @Override
    public void remove(Object objRemove) {
        if (PatchProxy.isSupport(new Object[]{objRemove}, this, patchRedirect, false, "c3f646169770ba489d7df616b115b3d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{objRemove}, this, patchRedirect, false, "c3f646169770ba489d7df616b115b3d3");
            return;
        }
        if (mtMap == null) {
            FlutterLogger.debug("[PolylinesController] remove -> mMTFMap is null");
            return;
        }
        if (objRemove == null) {
            FlutterLogger.debug("[PolylinesController] remove -> objRemove is null");
            return;
        }

        FlutterLogger.debug("[PolylinesController] remove > objUpdate: " + objRemove);

        String polylineId = null;
        try {
            // Removal items are bare id strings; a non-String throws ClassCastException, which is
            // printed and leaves the id null.
            polylineId = (String) objRemove;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(polylineId)) {
            FlutterLogger.debug("[PolylinesController] remove -> id is null");
            return;
        }

        // The cast relies on every value in controllersById having been put there by add as a
        // PolylineController.
        PolylineController polylineController = (PolylineController) controllersById.remove(polylineId);
        if (polylineController != null) {
            polylineController.execute();
            // getKey() must return the key add stored from polyline.getId(); otherwise the reverse
            // entry stays in idsByMapId.
            idsByMapId.remove(polylineController.getKey());
        }
    }
}
