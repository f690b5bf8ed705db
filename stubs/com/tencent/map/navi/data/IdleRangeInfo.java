package com.tencent.map.navi.data;

/**
 * Stand-in for the Tencent navigation SDK's IdleRangeInfo: a stretch of the route without guidance,
 * from its start to its end distance along the route in metres.
 */
public class IdleRangeInfo {
    private final int startDistance;
    private final int endDistance;

    public IdleRangeInfo(int startDistance, int endDistance) {
        this.startDistance = startDistance;
        this.endDistance = endDistance;
    }

    public int getStartDistance() { return startDistance; }
    public int getEndDistance() { return endDistance; }
}
