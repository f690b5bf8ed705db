package com.sankuai.xm.monitor.ui;

/**
 * Stand-in for the IM SDK's click recorder: counted with {@link UiMonitor}.
 */
public final class ClickMonitor {

    private ClickMonitor() {
    }

    public static void recordClick(int type) {
        UiMonitor.reportClick(type);
    }
}
