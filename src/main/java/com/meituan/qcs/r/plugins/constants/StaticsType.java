package com.meituan.qcs.r.plugins.constants;

/**
 * Kinds of analytics event a Flutter page reports: module click, module view, page view, page
 * disappear, or none.
 */
public enum StaticsType {
    MC,
    MV,
    PV,
    PD,
    NOTHING
}
