/*
 * Pairs an enabled flag with a string value; the constructor sets both, and both stay publicly
 * writable.
 */
package com.sankuai.android.favorite.rx.config;

import com.meituan.robust.ChangeQuickRedirect;

public class ConfigValue {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean enabled;
    public String value;

    public ConfigValue(boolean enabled, String value) {
        this.enabled = enabled;
        this.value = value;
    }
}
