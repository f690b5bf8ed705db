package com.sankuai.meituan.mapsdk.maps.model;

import android.graphics.Point;

/**
 * Stand-in for the maker's map SDK: converts between the map and the screen with a plain Web
 * Mercator projection of the camera's target and zoom (256 px tiles) on a view of the given size;
 * tilt and bearing are not applied.
 */
public class Projection {
    private static final double EARTH_RADIUS = 6378137.0;
    private static final double MAX_LATITUDE = 85.05112878;

    private final CameraPosition camera;
    private final int width;
    private final int height;

    public Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng latLng) {
        return toScreenLocation(latLng, camera);
    }

    public android.graphics.PointF[] toScreenLocation(LatLng[] latLngs, CameraPosition position) {
        Point[] points = toScreenLocationByCameraPosition(latLngs, position);
        if (points == null) {
            return null;
        }
        android.graphics.PointF[] result = new android.graphics.PointF[points.length];
        for (int i = 0; i < points.length; i++) {
            result[i] = points[i] == null ? null : new android.graphics.PointF(points[i]);
        }
        return result;
    }

    public Point[] toScreenLocationByCameraPosition(LatLng[] latLngs, CameraPosition position) {
        if (latLngs == null) {
            return null;
        }
        Point[] points = new Point[latLngs.length];
        for (int i = 0; i < latLngs.length; i++) {
            points[i] = toScreenLocation(latLngs[i], position);
        }
        return points;
    }

    public LatLng fromScreenLocation(Point point) {
        if (point == null || camera == null || camera.target == null) {
            return null;
        }
        double scale = worldSize(camera.zoom);
        double[] center = toWorld(camera.target, scale);
        double x = center[0] + point.x - width / 2.0;
        double y = center[1] + point.y - height / 2.0;
        double lng = x / scale * 360.0 - 180.0;
        double n = Math.PI - 2.0 * Math.PI * y / scale;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lng);
    }

    public PointD toProjectedMetersForLatLng(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latLng.latitude));
        double x = EARTH_RADIUS * Math.toRadians(latLng.longitude);
        double y = EARTH_RADIUS * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2));
        return new PointD(x, y);
    }

    public LatLng fromProjectedMeters(PointD meters) {
        if (meters == null) {
            return null;
        }
        double lng = Math.toDegrees(meters.x / EARTH_RADIUS);
        double lat = Math.toDegrees(2 * Math.atan(Math.exp(meters.y / EARTH_RADIUS)) - Math.PI / 2);
        return new LatLng(lat, lng);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng northwest = fromScreenLocation(new Point(0, 0));
        LatLng southeast = fromScreenLocation(new Point(width, height));
        if (northwest == null || southeast == null) {
            return null;
        }
        return new VisibleRegion(new LatLngBounds(new LatLng(southeast.latitude, northwest.longitude),
                new LatLng(northwest.latitude, southeast.longitude)));
    }

    private Point toScreenLocation(LatLng latLng, CameraPosition position) {
        if (latLng == null || position == null || position.target == null) {
            return null;
        }
        double scale = worldSize(position.zoom);
        double[] world = toWorld(latLng, scale);
        double[] center = toWorld(position.target, scale);
        return new Point((int) Math.round(world[0] - center[0] + width / 2.0),
                (int) Math.round(world[1] - center[1] + height / 2.0));
    }

    private static double worldSize(float zoom) {
        return 256.0 * Math.pow(2, Float.isNaN(zoom) ? 0 : zoom);
    }

    private static double[] toWorld(LatLng latLng, double scale) {
        double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latLng.latitude));
        double sin = Math.sin(Math.toRadians(lat));
        double x = (latLng.longitude + 180.0) / 360.0 * scale;
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * scale;
        return new double[]{x, y};
    }
}
