package com.tencent.tencentmap.mapsdk.maps.model;

/**
 * Stand-in for the Tencent map SDK's TrafficStyle: the fill and stroke colours of each traffic
 * state of a drawn route, with the line and stroke widths.
 */
public class TrafficStyle {
    private int congestedColor;
    private int congestedStrokeColor;
    private int seriousCongestedColor;
    private int seriousCongestedStrokeColor;
    private int slowColor;
    private int slowStrokeColor;
    private int smoothColor;
    private int smoothStrokeColor;
    private int strokeWidth;
    private int width;

    public void setCongestedColor(int color) { this.congestedColor = color; }
    public int getCongestedColor() { return congestedColor; }
    public void setCongestedStrokeColor(int color) { this.congestedStrokeColor = color; }
    public int getCongestedStrokeColor() { return congestedStrokeColor; }
    public void setSeriousCongestedColor(int color) { this.seriousCongestedColor = color; }
    public int getSeriousCongestedColor() { return seriousCongestedColor; }
    public void setSeriousCongestedStrokeColor(int color) { this.seriousCongestedStrokeColor = color; }
    public int getSeriousCongestedStrokeColor() { return seriousCongestedStrokeColor; }
    public void setSlowColor(int color) { this.slowColor = color; }
    public int getSlowColor() { return slowColor; }
    public void setSlowStrokeColor(int color) { this.slowStrokeColor = color; }
    public int getSlowStrokeColor() { return slowStrokeColor; }
    public void setSmoothColor(int color) { this.smoothColor = color; }
    public int getSmoothColor() { return smoothColor; }
    public void setSmoothStrokeColor(int color) { this.smoothStrokeColor = color; }
    public int getSmoothStrokeColor() { return smoothStrokeColor; }
    public void setStrokeWidth(int width) { this.strokeWidth = width; }
    public int getStrokeWidth() { return strokeWidth; }
    public void setWidth(int width) { this.width = width; }
    public int getWidth() { return width; }
}
