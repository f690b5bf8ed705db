package com.meituan.qcs.r.module.general.api.flavor;

/**
 * Tells modules which business line this build serves.
 */
public interface IFlavor {

    BizType getBizType();
}
