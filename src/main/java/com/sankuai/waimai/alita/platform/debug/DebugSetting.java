package com.sankuai.waimai.alita.platform.debug;

/**
 * The Alita debug switches: debugging on, logging to a file, the debug entry shown, auto test on.
 */
public interface DebugSetting {
    boolean isDebugEnabled();

    boolean isFileLogEnabled();

    boolean isDebugEntryVisible();

    boolean isAutoTestEnabled();
}
