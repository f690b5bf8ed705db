/*
 * Validation helpers for map model values, each returning a boolean. The methods with a PatchProxy
 * call first ask PatchProxy.isSupport, passing the shared static quickRedirect; when it reports
 * support, the result of PatchProxy.accessDispatch is returned instead of the local check. The
 * bounds and camera checks call isValidLatLng, so its coordinate ranges apply to them as well.
 */
package com.sankuai.meituan.mapsdk.mapcore.utils;

import android.graphics.Point;
import android.graphics.PointF;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;

import java.util.List;

public class CoordinateValidator {
    /**
     * Shared by the six methods that pass it to PatchProxy.isSupport and accessDispatch; the two
     * point checks do not read it.
     */
    public static ChangeQuickRedirect quickRedirect;

    public CoordinateValidator() {
    }

    public static boolean isValidLatLng(LatLng latLng) {
        Object[] objArr = new Object[] {latLng};
        ChangeQuickRedirect redirect = quickRedirect;
        // Ranges are inclusive, so longitude 180.0 and latitude -90.0 pass while longitude 180.1
        // fails. NaN needs its own test because every comparison with NaN is false.
        return PatchProxy.isSupport(objArr, (Object)null, redirect, true, "4860a17340b2b9fb561df4738194288e", 4611686018427387904L) ? (Boolean)PatchProxy.accessDispatch(objArr, (Object)null, redirect, true, "4860a17340b2b9fb561df4738194288e") : !(latLng == null || latLng.longitude < -180.0 || latLng.longitude > 180.0 || Double.isNaN(latLng.longitude) || Double.isInfinite(latLng.longitude) || latLng.latitude < -90.0 || latLng.latitude > 90.0 || Double.isNaN(latLng.latitude) || Double.isInfinite(latLng.latitude));
    }

    public static boolean hasZeroCoordinate(LatLng latLng) {
        Object[] objArr = new Object[] {latLng};
        ChangeQuickRedirect redirect = quickRedirect;
        // Returns true when either axis is zero, including -0.0, so (0.0, 116.4) counts. A null
        // argument gives false rather than an exception.
        return PatchProxy.isSupport(objArr, (Object)null, redirect, true, "3757854549f0718abd55ba8fd9e8064a", 4611686018427387904L) ? (Boolean)PatchProxy.accessDispatch(objArr, (Object)null, redirect, true, "3757854549f0718abd55ba8fd9e8064a") : latLng != null && (Math.abs(latLng.latitude) == 0.0 || Math.abs(latLng.longitude) == 0.0);
    }

    public static boolean isNonEmptyLatLngList(List<LatLng> list) {
        Object[] objArr = new Object[] {list};
        ChangeQuickRedirect redirect = quickRedirect;
        // A null list and an empty list both give false.
        return PatchProxy.isSupport(objArr, (Object)null, redirect, true, "69979b8a0e1b827217608532bd142fb1", 4611686018427387904L) ? (Boolean)PatchProxy.accessDispatch(objArr, (Object)null, redirect, true, "69979b8a0e1b827217608532bd142fb1") : list != null && list.size() > 0;
    }

    public static boolean isValidLatLngBounds(LatLngBounds latLngBounds) {
        Object[] objArr = new Object[] {latLngBounds};
        ChangeQuickRedirect redirect = quickRedirect;
        // Each corner is checked on its own, so a southwest corner lying north of the northeast
        // one still passes.
        return PatchProxy.isSupport(objArr, (Object)null, redirect, true, "add75ef9a744f0da8bebecb80ad33694", 4611686018427387904L) ? (Boolean)PatchProxy.accessDispatch(objArr, (Object)null, redirect, true, "add75ef9a744f0da8bebecb80ad33694") : latLngBounds != null && isValidLatLng(latLngBounds.southwest) && isValidLatLng(latLngBounds.northeast);
    }

    public static boolean isValidCameraPosition(CameraPosition cameraPosition) {
        Object[] objArr = new Object[] {cameraPosition};
        ChangeQuickRedirect redirect = quickRedirect;
        // Zoom, tilt and bearing only have to be finite, with no range enforced. A zoom of 500
        // passes as long as the target is valid.
        return PatchProxy.isSupport(objArr, (Object)null, redirect, true, "4ed79fe4f8fb1bb011c0aa62fe309260", 4611686018427387904L) ? (Boolean)PatchProxy.accessDispatch(objArr, (Object)null, redirect, true, "4ed79fe4f8fb1bb011c0aa62fe309260") : cameraPosition != null && isValidLatLng(cameraPosition.target) && !Float.isNaN(cameraPosition.zoom) && !Float.isInfinite(cameraPosition.zoom) && !Float.isNaN(cameraPosition.tilt) && !Float.isInfinite(cameraPosition.tilt) && !Float.isNaN(cameraPosition.bearing) && !Float.isInfinite(cameraPosition.bearing);
    }

    public static boolean isNonZeroLong(long l) {
        // The primitive is boxed so it fits the Object[] argument array handed to PatchProxy.
        Object[] objArr = new Object[] {new Long(l)};
        ChangeQuickRedirect redirect = quickRedirect;
        return PatchProxy.isSupport(objArr, (Object)null, redirect, true, "52f5f409a90735d1a14c3c6c27a2590e", 4611686018427387904L) ? (Boolean)PatchProxy.accessDispatch(objArr, (Object)null, redirect, true, "52f5f409a90735d1a14c3c6c27a2590e") : l != 0L;
    }

    /**
     * Unlike the methods above, the two point checks skip the PatchProxy lookup and test only for
     * null.
     */
    public static boolean isNonNullPoint(Point point) {
        return point != null;
    }

    public static boolean isNonNullPointF(PointF pointF) {
        return pointF != null;
    }
}
