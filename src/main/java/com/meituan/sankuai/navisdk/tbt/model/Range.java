/*
 * Two plain min/max integer pairs with no check that min does not exceed max.
 */
package com.meituan.sankuai.navisdk.tbt.model;

import android.support.annotation.Keep;

@Keep
public class Range {
    public int min;
    public int max;
    public int shapeMin;
    public int shapeMax;
}
