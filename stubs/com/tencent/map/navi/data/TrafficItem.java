package com.tencent.map.navi.data;

/** Stand-in for the Tencent navigation SDK's traffic stretch: state, point range, length and time. */
public class TrafficItem {
    private int traffic;
    private int fromIndex;
    private int toIndex;
    private int distance;
    private int time;

    public int getTraffic() {
        return traffic;
    }

    public void setTraffic(int traffic) {
        this.traffic = traffic;
    }

    public int getFromIndex() {
        return fromIndex;
    }

    public void setFromIndex(int fromIndex) {
        this.fromIndex = fromIndex;
    }

    public int getToIndex() {
        return toIndex;
    }

    public void setToIndex(int toIndex) {
        this.toIndex = toIndex;
    }

    /** Metres. */
    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    /** Minutes. */
    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
