package com.meituan.android.common.locate.offline;

/**
 * Stand-in for the location SDK's offline-positioning settings, handed to a master locator
 * factory. The offline database is not here: the settings carry nothing that is read.
 */
public class OfflineConfig {
}
