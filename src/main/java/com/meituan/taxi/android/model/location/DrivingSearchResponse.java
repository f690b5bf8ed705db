/*
 * Gson model for a driving route search reply: a status and message, plus a result holding routes.
 * Each route carries a distance, a duration, a polyline, steps, tags and way points. The nested
 * static classes mirror the JSON nesting and are filled by their SerializedName keys. PolyLine
 * alone has logic: Gson fills it as a flat list of doubles, and unzipPoints then turns its
 * delta-encoded values into absolute ones.
 */
package com.meituan.taxi.android.model.location;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class DrivingSearchResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("message")
    public String message;
    @SerializedName("result")
    public SearchResult result;
    @SerializedName("status")
    public int status;

    public static class DrivingRoute {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("direction")
        public String direction;
        @SerializedName("distance")
        public int distance;
        @SerializedName("duration")
        public int duration;
        @SerializedName("mode")
        public String mode;
        @SerializedName("polyline")
        public PolyLine polyline;
        @SerializedName("steps")
        public List<DrivingStep> steps;
        @SerializedName("tags")
        public List<String> tags;
        @SerializedName("wayPoints")
        public List<WayPoint> wayPoints;
    }

    public static class DrivingStep {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("accessorial_desc")
        public String accessorial_desc;
        @SerializedName("act_desc")
        public String act_desc;
        @SerializedName("dir_desc")
        public String dir_desc;
        @SerializedName("distance")
        public int distance;
        @SerializedName("duration")
        public int duration;
        @SerializedName("instruction")
        public String instruction;
        @SerializedName("polyline_idx")
        public List<Integer> polyline_idx;
        @SerializedName("road_name")
        public String road_name;
    }

    /**
     * Extends ArrayList<Double> so Gson reads the JSON number array straight into it through the
     * no-arg constructor.
     */
    public static class PolyLine extends ArrayList<Double> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final long serialVersionUID = 1;

        public PolyLine() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "46da0e9f856cf7ac8ce78782a115c26a", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "46da0e9f856cf7ac8ce78782a115c26a", new Class[0], Void.TYPE);
            }
        }

        /**
         * Decodes in place and returns this same list, so it must run once per list. Each later
         * call would add the deltas again.
         */
        public List<Double> unzipPoints() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9bfe50b4c94f5927eacc2005cedb70e6", 4611686018427387904L, new Class[0], List.class)) {
                return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9bfe50b4c94f5927eacc2005cedb70e6", new Class[0], List.class);
            }
            // The values form interleaved pairs. The first two are absolute, and each later value
            // is a delta scaled by 1e6 and added to the already decoded value two places back. For
            // example, [39.9, 116.3, 100, -200, 50, 0] becomes [39.9, 116.3, 39.9001, 116.2998,
            // 39.90015, 116.2998]. Lists of fewer than three elements are left unchanged.
            for (int i = 2; i < size(); i++) {
                set(i, Double.valueOf(get(i - 2).doubleValue() + (get(i).doubleValue() / 1000000.0d)));
            }
            return this;
        }
    }

    public static class SearchResult {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("routes")
        public List<DrivingRoute> routes;
    }

    public static class WayPoint {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("location")
        public List<WayPointLoc> location;
        @SerializedName("title")
        public String title;
    }

    public static class WayPointLoc {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("lat")
        public double lat;
        @SerializedName("lng")
        public double lng;
    }
}
