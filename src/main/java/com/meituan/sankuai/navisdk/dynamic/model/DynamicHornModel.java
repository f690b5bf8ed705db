/*
 * Carries an on/off flag and a list of strings as public fields, with no logic; preloadList starts
 * null until set.
 */
package com.meituan.sankuai.navisdk.dynamic.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

@Keep
public class DynamicHornModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean enable;
    public List<String> preloadList;

}
