package com.meituan.qcs.r.module.flutter.screenmonitor.config.model;

/**
 * Screen monitor settings from Horn: maxCount is how many times one key may be reported before
 * OverDoChecker calls it overdone.
 */
public class ScreenMonitorConfig {
    public int maxCount = 3;
}
