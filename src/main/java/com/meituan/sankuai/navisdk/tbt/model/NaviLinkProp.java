/*
 * Pairs a Range with an int array of property values. NaviLink holds an array of these.
 */
package com.meituan.sankuai.navisdk.tbt.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class NaviLinkProp {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Range range;
    public int[] props;
}
