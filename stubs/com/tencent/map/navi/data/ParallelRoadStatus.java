package com.tencent.map.navi.data;

/**
 * Stand-in for the Tencent navigation SDK's ParallelRoadStatus: the road type the car is matched to
 * and the two road types that a parallel-road switch hint offers.
 */
public class ParallelRoadStatus {
    private final int currRoadType;
    private final int firstHintRoadType;
    private final int secondHintRoadType;

    public ParallelRoadStatus(int currRoadType, int firstHintRoadType, int secondHintRoadType) {
        this.currRoadType = currRoadType;
        this.firstHintRoadType = firstHintRoadType;
        this.secondHintRoadType = secondHintRoadType;
    }

    public int getCurrRoadType() { return currRoadType; }
    public int getFirstHintRoadType() { return firstHintRoadType; }
    public int getSecondHintRoadType() { return secondHintRoadType; }
}
