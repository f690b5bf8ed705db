package com.meituan.sankuai.navisdk.api.inside.model;

/** Where a location fix came from, when known. */
public enum NaviLocationSubType {
    GPS
}
