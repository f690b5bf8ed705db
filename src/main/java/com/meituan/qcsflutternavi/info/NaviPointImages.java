/*
 * Carries marker images for route points, as either a single image or a list. String constants
 * name the start, end and waypoint image entries, and toString reports both fields.
 */
package com.meituan.qcsflutternavi.info;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;

import java.util.List;

public class NaviPointImages {
    public static ChangeQuickRedirect patchRedirect;
    public static final String startPointImageKey = "startPointImage";
    public static final String endPointImageKey = "endPointImage";
    public static final String wayPointsImagesKey = "wayPointsImages";
    public BitmapDescriptor pointMarkerImage;

    public List<BitmapDescriptor> pointMarkerImages;

    @Override
    public String toString() {
        // When PatchProxy supports the call, its result replaces the string built below.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "215904082dafcf6339df64666e86d368",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                    "215904082dafcf6339df64666e86d368");
        }
        // A null field prints the literal text "null"; a non-null field prints through its own
        // toString.
        return "pointMarketImage: " +
                (pointMarkerImage == null ? "null" : pointMarkerImage) +
                "pointMarketImages: " +
                (pointMarkerImages == null ? "null" : pointMarkerImages);
    }

}
