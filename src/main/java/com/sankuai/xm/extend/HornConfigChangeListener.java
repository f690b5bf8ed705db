package com.sankuai.xm.extend;

/**
 * Told when the SDK's Horn config has been loaded or has changed.
 */
public interface HornConfigChangeListener {
    void onHornConfigChanged();
}
