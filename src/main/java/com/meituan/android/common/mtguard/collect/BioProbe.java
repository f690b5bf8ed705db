package com.meituan.android.common.mtguard.collect;

/**
 * A collector the guard registers with its collect task; told when its collection is switched
 * off (true) or on again (false).
 */
public interface BioProbe {
    void onStateChanged(boolean disabled);
}
