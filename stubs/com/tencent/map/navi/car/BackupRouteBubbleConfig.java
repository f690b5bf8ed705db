package com.tencent.map.navi.car;

/**
 * Stand-in for the Tencent navigation SDK's BackupRouteBubbleConfig: the text colours of the
 * bubbles on alternative routes (distance and time difference, for day and for night).
 */
public class BackupRouteBubbleConfig {
    private int distanceColor;
    private int distanceColorForNight;
    private int timeColor;
    private int timeColorForNight;

    public int getDistanceColor() { return distanceColor; }
    public void setDistanceColor(int color) { distanceColor = color; }
    public int getDistanceColorForNight() { return distanceColorForNight; }
    public void setDistanceColorForNight(int color) { distanceColorForNight = color; }
    public int getTimeColor() { return timeColor; }
    public void setTimeColor(int color) { timeColor = color; }
    public int getTimeColorForNight() { return timeColorForNight; }
    public void setTimeColorForNight(int color) { timeColorForNight = color; }
}
