package com.meituan.android.common.locate.offline;

/**
 * Stand-in for the location SDK's store of offline positioning data, handed to a master locator
 * factory; there is no offline database behind it.
 */
public interface OfflineStore {
}
