/*
 * Stores a coordinate as a two-element list in longitude, latitude order and reads it back by
 * index. Built mainly through fromLngLat; the constructor rejects null arguments but keeps only
 * the coordinates.
 */
package com.meituan.sankuai.navisdk.tbt.model;

import android.support.annotation.FloatRange;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.meituan.sankuai.navisdk.utils.CoordinateContainer;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

@Keep
public class Point implements CoordinateContainer<List<Double>>, Serializable {
    private List<Double> coordinates;

    /**
     * type is only null-checked, never stored; coordinates are not length-checked, so longitude()
     * and latitude() need at least two elements.
     */
    public Point(String type, List<Double> coordinates) {
        if (type == null) {
            throw new NullPointerException("Null type");
        }
        if (coordinates == null) {
            throw new NullPointerException("Null coordinates");
        }
        this.coordinates = coordinates;
    }

    /**
     * FloatRange is a lint hint only; out-of-range values are accepted at runtime.
     */
    public static Point fromLngLat(@FloatRange(from = -180.0, to = 180.0) double longitude,
                                   @FloatRange(from = -90.0, to = 90.0) double latitude) {

        // Arrays.asList gives a fixed-size list, so elements can be replaced but not added or
        // removed.
        List<Double> coordinates = Arrays.asList(longitude, latitude);
        return new Point("Point", coordinates);
    }

    public double longitude() {
        return coordinates().get(0);
    }

    public double latitude() {
        return coordinates().get(1);
    }

    @NonNull
    @Override
    public List<Double> coordinates() {
        return coordinates;
    }
}
