package com.sankuai.xm.ui.session.config;

/**
 * Which messages a session page shows: all (DEFAULT), or those within the time range that the page
 * was opened with (START_END).
 */
public enum SessionHistoryFillType {
    DEFAULT,
    START_END
}
