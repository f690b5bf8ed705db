package com.meituan.android.common.locate.offline;

/**
 * Stand-in for the location SDK's callback of offline positioning, handed to a master locator
 * factory; nothing here calls it, as there is no offline database.
 */
public interface OfflineCallback {
}
