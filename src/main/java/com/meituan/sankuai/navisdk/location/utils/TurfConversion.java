package com.meituan.sankuai.navisdk.location.utils;

/**
 * Angle and earth-length conversions for {@link TurfMeasurement}. Units: "meters", "kilometers",
 * "miles", "radians", "degrees".
 */
public final class TurfConversion {
    private static final double EARTH_RADIUS_METERS = 6371008.8;

    private TurfConversion() {
    }

    public static double degreesToRadians(double degrees) {
        return (degrees % 360) * Math.PI / 180;
    }

    public static double radiansToDegrees(double radians) {
        return (radians % (2 * Math.PI)) * 180 / Math.PI;
    }

    /** A distance on the earth in the unit given, as an angle in radians. */
    public static double lengthToRadians(double distance, String units) {
        return distance / factor(units);
    }

    /** An angle in radians as a distance on the earth in the unit given. */
    public static double radiansToLength(double radians, String units) {
        return radians * factor(units);
    }

    private static double factor(String units) {
        if ("meters".equals(units) || "metres".equals(units)) {
            return EARTH_RADIUS_METERS;
        } else if ("kilometers".equals(units) || "kilometres".equals(units)) {
            return EARTH_RADIUS_METERS / 1000;
        } else if ("miles".equals(units)) {
            return EARTH_RADIUS_METERS / 1609.344;
        } else if ("radians".equals(units)) {
            return 1;
        } else if ("degrees".equals(units)) {
            return 180 / Math.PI;
        }
        throw new IllegalArgumentException(units + " is not a valid unit.");
    }
}
