/*
 * Empty key type whose only member is a static redirect field.
 */
package com.meituan.android.common.aidata.feature;

import com.meituan.robust.ChangeQuickRedirect;

public class FeatureKey {
    public static ChangeQuickRedirect changeQuickRedirect;
}
