package com.meituan.sankuai.navisdk.tbt.model;

/** Traffic of a stretch of route, as its colour: unknown, clear, slow, jammed, heavily jammed. */
public enum NaviRoadConditionType {
    BLUE, GREEN, YELLOW, RED, PURPLE
}
