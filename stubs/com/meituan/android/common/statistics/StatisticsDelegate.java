package com.meituan.android.common.statistics;

/**
 * Stand-in for the analytics SDK's page-settings delegate: reads and switches on the automatic
 * PV, PD and page identification of a page, in the page settings that {@link Statistics} keeps.
 */
public final class StatisticsDelegate {
    private static final StatisticsDelegate INSTANCE = new StatisticsDelegate();

    private StatisticsDelegate() {
    }

    public static StatisticsDelegate getInstance() {
        return INSTANCE;
    }

    public boolean isGenerateIdentify(String pageInfoKey) {
        return Statistics.isPageSwitchOn("identify", pageInfoKey);
    }

    public void enablePageIdentify(String pageInfoKey) {
        Statistics.setPageSwitch("identify", pageInfoKey, true);
    }

    public boolean isAutoPVEnabled(String pageInfoKey) {
        return Statistics.isPageSwitchOn("pv", pageInfoKey);
    }

    public void enableAutoPV(String pageInfoKey) {
        Statistics.setPageSwitch("pv", pageInfoKey, true);
    }

    public boolean isAutoPDEnabled(String pageInfoKey) {
        return Statistics.isPageSwitchOn("pd", pageInfoKey);
    }

    public void enableAutoPD(String pageInfoKey) {
        Statistics.setPageSwitch("pd", pageInfoKey, true);
    }
}
