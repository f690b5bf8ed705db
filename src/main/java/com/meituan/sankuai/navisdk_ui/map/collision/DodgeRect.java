/*
 * Describes one obstacle for bubble placement: a type constant, a screen rect and a priority that
 * sortDodgeRectList fills from the caller's callback. CommonBubbleDodgeHelper handles
 * TYPE_BUBBLE_SELF, TYPE_MAIN_ROUTE and TYPE_SCREEN specially and treats every other type as a
 * rect to avoid.
 */
package com.meituan.sankuai.navisdk_ui.map.collision;

import android.graphics.Rect;

//气泡布局范围属性
public class DodgeRect {
    public static final int TYPE_CAR = 1;
    public static final int TYPE_EYE = 2;
    public static final int TYPE_JAM = 3;
    public static final int TYPE_BUBBLE_SELF = 4;
    public static final int TYPE_SUGGEST_HIGH = 5;
    public static final int TYPE_MAIN_ROUTE = 6;
    public static final int TYPE_MAIN_ROUTE_EDGE = 7;
    public static final int TYPE_SCREEN = 8;
    public static final int TYPE_PANEL = 9;
    public static final int TYPE_SUGGEST_LOW = 10;

    private int type;
    /**
     * Zero until priority() is called; a negative value makes candidate selection skip this entry.
     */
    private int priority;
    /**
     * Ignored during candidate selection for the self, main-route and screen types, which use the
     * candidate rect, the route or the screen bound instead.
     */
    private Rect rect;

    public Rect getRect() {
        return rect;
    }

    public DodgeRect rect(Rect rect) {
        this.rect = rect;
        return this;
    }

    public int getType() {
        return type;
    }

    public DodgeRect type(int type) {
        this.type = type;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public DodgeRect priority(int priority) {
        this.priority = priority;
        return this;
    }
}
