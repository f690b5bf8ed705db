package com.sankuai.meituan.mapsdk.maps.model;

/** Stand-in for the maker's map SDK: the traffic layer's colours and widths (kept; nothing is drawn). */
public class TrafficStyle {
    public int smoothColor, slowColor, congestedColor, seriousCongestedColor;
    public int smoothStrokeColor, slowStrokeColor, congestedStrokeColor, seriousCongestedStrokeColor;
    public int width, strokeWidth;

    public void setSmoothColor(int c) { smoothColor = c; }
    public void setSlowColor(int c) { slowColor = c; }
    public void setCongestedColor(int c) { congestedColor = c; }
    public void setSeriousCongestedColor(int c) { seriousCongestedColor = c; }
    public void setSmoothStrokeColor(int c) { smoothStrokeColor = c; }
    public void setSlowStrokeColor(int c) { slowStrokeColor = c; }
    public void setCongestedStrokeColor(int c) { congestedStrokeColor = c; }
    public void setSeriousCongestedStrokeColor(int c) { seriousCongestedStrokeColor = c; }
    public void setWidth(int w) { width = w; }
    public void setStrokeWidth(int w) { strokeWidth = w; }
}
