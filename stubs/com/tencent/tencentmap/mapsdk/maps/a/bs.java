package com.tencent.tencentmap.mapsdk.maps.a;

/**
 * Stand-in for the Tencent map engine's camera action (the SDK's short name): a kind and its
 * values. Kinds used here: 4 move the centre (latitude, longitude in millionths of a degree),
 * 108 zoom to a scale, 109 rotate to an angle.
 */
public class bs {
    public static final int MOVE_CENTER = 4;
    public static final int ZOOM = 108;
    public static final int ROTATE = 109;

    public final int type;
    public final double[] values;
    private bu callback;

    public bs(int type, double[] values) {
        this.type = type;
        this.values = values;
    }

    /** Sets the callback told when the action starts and ends. */
    public void a(bu callback) {
        this.callback = callback;
    }

    public bu b() {
        return callback;
    }
}
