package com.meituan.sankuai.navisdk.utils;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.tbt.model.Point;

import java.io.Serializable;
import java.util.List;

/**
 * A GeoJSON LineString object represents a line geometry made up of a list of points.
 */
public class LineString implements CoordinateContainer<List<Point>>, Serializable {

    /**
     * Hot-patch hook; a dispatched call replaces the body of each method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TYPE = "LineString";

    private String type;
    private List<Point> coordinates;

    /**
     * Both fields are required: a null type or null coordinates throws NullPointerException naming
     * the field. The list is kept by reference, so later changes by the caller show through
     * coordinates().
     */
    public LineString(String type, List<Point> coordinates) {
        Object[] objArr = {type, coordinates};
        ChangeQuickRedirect changeQuickRedirect = LineString.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b96cd870cfe35b12094c29c96bcc5051", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b96cd870cfe35b12094c29c96bcc5051");
            return;
        }

        if (type == null) {
            throw new NullPointerException("Null type");
        }
        this.type = type;
        if (coordinates == null) {
            throw new NullPointerException("Null coordinates");
        }
        this.coordinates = coordinates;
    }

    /**
     * Fixes type to "LineString". A null list fails in the constructor with "Null coordinates".
     */
    public static LineString fromLngLats(@NonNull List<Point> points) {
        Object[] objArr = {points};
        ChangeQuickRedirect changeQuickRedirect = LineString.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "52ceee5f05064b3c54369f30fdbe68a8", 4611686018427387904L)) {
            return (LineString) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "52ceee5f05064b3c54369f30fdbe68a8");
        }
        return new LineString(TYPE, points);
    }

    /**
     * This describes the TypeName of the Geometry, in this case "LineString".
     *
     * @return a String which describes the TypeName of the Geometry
     */
    @NonNull
    public String type() {
        return type;
    }

    /**
     * The points that make up this {@link LineString}.
     *
     * @return the list of points which describes the shape of the LineString
     */
    @Override
    @NonNull
    public List<Point> coordinates() {
        return coordinates;
    }
}
