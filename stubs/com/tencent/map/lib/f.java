package com.tencent.map.lib;

import com.tencent.map.lib.basemap.data.GeoPoint;
import com.tencent.tencentmap.mapsdk.maps.a.bs;
import com.tencent.tencentmap.mapsdk.maps.a.bt;

/**
 * Stand-in for the Tencent map engine's camera controller (the SDK's short name). Nothing is
 * drawn: the camera's centre, scale and rotation are kept, and an action sets them at once and
 * tells its callback that it started and ended.
 */
public class f {
    private GeoPoint center = new GeoPoint();
    private float scale = 1f;
    private float rotation;

    /** Runs an action (or group of actions). */
    public void a(bs action) {
        if (action == null) {
            return;
        }
        if (action.b() != null) {
            action.b().a();
        }
        apply(action);
        if (action.b() != null) {
            action.b().c();
        }
    }

    private void apply(bs action) {
        if (action instanceof bt) {
            for (bs each : ((bt) action).actions) {
                apply(each);
            }
            return;
        }
        switch (action.type) {
            case bs.MOVE_CENTER:
                center = new GeoPoint((int) action.values[0], (int) action.values[1]);
                break;
            case bs.ZOOM:
                scale = (float) action.values[0];
                break;
            case bs.ROTATE:
                rotation = (float) action.values[0];
                break;
            default:
                break;
        }
    }

    /** The camera's centre. */
    public GeoPoint e() {
        return center;
    }

    /** The camera's scale. */
    public float h() {
        return scale;
    }

    /** The camera's rotation in degrees. */
    public float n() {
        return rotation;
    }
}
