package com.meituan.android.cipstorage;

/**
 * A business's cleaner, registered with the service loader under
 * "com.meituan.android.cipstorage.CIPSBusinessCleaner": told when one of its storage modules goes
 * over its configured or total size, and around the expired-cache, cache and data clean-ups.
 */
public abstract class CIPSBusinessCleaner {

    public abstract void onConfigExceed(String moduleName, af.b type, long currentSize, long currentMaxSize);

    public abstract void onStorageExceed(String moduleName, af.b type, long currentSize);

    public abstract void onCleanExpiredCacheStart(String moduleName, af.b type, long currentSize);

    public abstract void onCleanExpiredCacheOver(String moduleName, af.b type, long afterSize);

    public abstract void onClearCacheStart(String moduleName, af.b type);

    public abstract void onClearCacheOver(String moduleName, af.b type);

    public abstract void onClearDataStart(String moduleName, af.b type);

    public abstract void onClearDataOver(String moduleName, af.b type);
}
