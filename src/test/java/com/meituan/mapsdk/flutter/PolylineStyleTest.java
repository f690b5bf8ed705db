/*
 * A Dart polyline with six points and a multi-colour style is fed to
 * ArgumentConverter.parsePolyline. The test then checks the multi-colour pattern set on the
 * options: one index per point, one colour per index resolved from the segments' colour indexes,
 * and no border colours.
 */
package com.meituan.mapsdk.flutter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** How a polyline's multi-colour segments sent by Dart become one colour per point. */
public class PolylineStyleTest {
    /**
     * A and B are the style's colour list, at indexes 0 and 1.
     */
    private static final int A = 0xFF00AA00;
    private static final int B = 0xFFAA0000;

    private static Map<String, Object> segment(int start, int end, int colorIndex) {
        Map<String, Object> segment = new HashMap<>();
        segment.put("startIndex", start);
        segment.put("endIndex", end);
        segment.put("colorIndex", colorIndex);
        return segment;
    }

    @Test
    public void segmentsColourTheirPointsAndTheLastColourRunsToTheEnd() {
        List<Object> points = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            Map<String, Object> point = new HashMap<>();
            point.put("latitude", 39.9 + i * 0.001);
            point.put("longitude", 116.3);
            points.add(point);
        }
        Map<String, Object> style = new HashMap<>();
        style.put("polylineStyleType", 1);
        style.put("colors", Arrays.asList(A, B));
        // Segment 0–2 uses colour 0 and segment 2–4 uses colour 1. The third segment, 1–9, runs
        // past the six points. The expected colours A, A, B, B, B, B show that points 4 and 5 keep
        // the last colour, B, rather than taking colour 0 from that segment.
        style.put("segments", Arrays.asList(segment(0, 2, 0), segment(2, 4, 1), segment(1, 9, 0)));
        Map<String, Object> polyline = new HashMap<>();
        polyline.put("id", "route-1");
        polyline.put("points", points);
        polyline.put("polylineStyle", style);
        PolylineOptions options = new PolylineOptions();

        // parsePolyline returns the polyline's id and fills the given options in place.
        assertEquals("route-1", ArgumentConverter.parsePolyline(polyline, options));

        PolylineOptions.MultiColorPattern pattern = (PolylineOptions.MultiColorPattern) options.getPattern();
        assertArrayEquals(new int[]{0, 1, 2, 3, 4, 5}, pattern.indexes);
        assertArrayEquals(new int[]{A, A, B, B, B, B}, pattern.colors);
        assertEquals(0, pattern.borderColors.length);
    }
}
