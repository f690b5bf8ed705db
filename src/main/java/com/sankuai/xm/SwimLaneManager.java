package com.sankuai.xm;

import android.text.TextUtils;

/**
 * The swim lane: a tag of a test deployment that requests carry so that the servers route them
 * to it. Empty means the default lane.
 */
public class SwimLaneManager {
    private static final SwimLaneManager INSTANCE = new SwimLaneManager();

    private volatile String swimLane = "";

    public static SwimLaneManager getInstance() {
        return INSTANCE;
    }

    public void setSwimLane(String swimLane) {
        this.swimLane = swimLane == null ? "" : swimLane.trim();
    }

    public String getSwimLane() {
        return swimLane;
    }

    /** The lane as requests carry it, or "default" when none is set. */
    public String getChannelInfo() {
        return TextUtils.isEmpty(swimLane) ? "default" : "swimlane=" + swimLane;
    }
}
