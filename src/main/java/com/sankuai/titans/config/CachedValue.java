/*
 * Read-only pair of the enable flag and the value from one Horn push, kept by ConfigManager so it
 * can replay that push to later listeners.
 */
package com.sankuai.titans.config;

public class CachedValue {

    private boolean enabled;
    private String value;

    public CachedValue(boolean enabled, String value) {
        this.enabled = enabled;
        this.value = value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getValue() {
        return value;
    }
}
