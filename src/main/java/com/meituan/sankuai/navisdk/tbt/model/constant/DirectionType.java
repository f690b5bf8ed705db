package com.meituan.sankuai.navisdk.tbt.model.constant;

/** What the sign of a cross shows: an entrance, an exit or a direction. */
public enum DirectionType {
    UNKNOWN, ENTRANCE, EXIT, DIRECTION
}
