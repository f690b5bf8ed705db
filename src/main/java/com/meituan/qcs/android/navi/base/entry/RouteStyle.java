/*
 * Holds the drawing settings for a route line: a base colour, three traffic-state colours,
 * opacity, an outline colour, start and end offsets, arrow offset and size, and line width. The
 * public constructor fills in defaults. Each field then has a plain getter and setter that store
 * the value with no range check. The constructor first asks PatchProxy whether a replacement is
 * registered and, if so, delegates to it and returns before any default is written.
 */
package com.meituan.qcs.android.navi.base.entry;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 路线样式参数
 */
public class RouteStyle {
    /**
     * Read only by the constructor's patch check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 路线填充颜色
     */
    private int routeColor;

    // 不同路况的颜色
    private int slowColor;
    private int congestedColor;
    private int blockedColor;

    /**
     * 线透明度
     */
    private float opacity;

    /**
     * 路线外轮廓颜色
     */
    private int outlineColor;

    /**
     * 线头偏移 默认0
     */
    private int lineStartOffset;

    /**
     * 线尾偏移  默认0
     */
    private int lineEndOffset;

    /**
     * 箭头偏移 默认0
     */
    private int arrowOffset;

    /**
     * 箭头重复宽度  默认0
     */
    private int arrowWidth;

    /**
     * 箭头高度  默认0
     */
    private int arrowHeight;

    /**
     * 线宽
     */
    private int lineWidth;

    /**
     * On the patch path no default is assigned, so every field keeps Java's zero value, including
     * an opacity of 0, a line width of 0 and colours of 0.
     */
    public RouteStyle() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c188b6bba8726ec984814a9daeef079a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c188b6bba8726ec984814a9daeef079a");
            return;
        }
        this.routeColor = 0xFF00A209;
        this.slowColor = 0xFFFF7508;
        this.congestedColor = 0xFFEA0312;
        this.blockedColor = 0xFF92000A;
        // Default opacity of 0.80; setOpacity does not clamp, so values outside 0 to 1 are stored
        // as given.
        this.opacity = 0.80f;
        this.outlineColor = 0xffffffff;
        this.lineStartOffset = 0;
        this.lineEndOffset = 0;
        this.arrowOffset = 0;
        this.arrowWidth = 0;
        this.arrowHeight = 0;
        // Default width of 3; setLineWidth accepts any int, including 0 or negatives.
        this.lineWidth = 3;
    }

    public int getRouteColor() {
        return routeColor;
    }

    public void setRouteColor(int routeColor) {
        this.routeColor = routeColor;
    }

    public int getSlowColor() {
        return slowColor;
    }

    public void setSlowColor(int slowColor) {
        this.slowColor = slowColor;
    }

    public int getCongestedColor() {
        return congestedColor;
    }

    public void setCongestedColor(int congestedColor) {
        this.congestedColor = congestedColor;
    }

    public int getBlockedColor() {
        return blockedColor;
    }

    public void setBlockedColor(int blockedColor) {
        this.blockedColor = blockedColor;
    }

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public int getOutlineColor() {
        return outlineColor;
    }

    public void setOutlineColor(int outlineColor) {
        this.outlineColor = outlineColor;
    }

    public int getLineStartOffset() {
        return lineStartOffset;
    }

    /**
     * The offset and arrow setters store any int unchecked, so a negative offset is kept as given.
     */
    public void setLineStartOffset(int lineStartOffset) {
        this.lineStartOffset = lineStartOffset;
    }

    public int getLineEndOffset() {
        return lineEndOffset;
    }

    public void setLineEndOffset(int lineEndOffset) {
        this.lineEndOffset = lineEndOffset;
    }

    public int getArrowOffset() {
        return arrowOffset;
    }

    public void setArrowOffset(int arrowOffset) {
        this.arrowOffset = arrowOffset;
    }

    public int getArrowWidth() {
        return arrowWidth;
    }

    public void setArrowWidth(int arrowWidth) {
        this.arrowWidth = arrowWidth;
    }

    public int getArrowHeight() {
        return arrowHeight;
    }

    public void setArrowHeight(int arrowHeight) {
        this.arrowHeight = arrowHeight;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }
}
