package com.tencent.tencentmap.mapsdk.maps.a;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Tencent map engine's action group (the SDK's short name): actions run together. */
public class bt extends bs {
    public final List<bs> actions;

    public bt(List<bs> actions) {
        super(0, new double[0]);
        this.actions = new ArrayList<bs>(actions);
    }
}
