package com.meituan.qcs.r.module.general.api.flavor;

/**
 * The business line that a build of the app serves.
 */
public enum BizType {
    TAXI,
    ROC
}
