package com.meituan.qcs.r.module.flutter.init;

/**
 * Which Flutter pages the host app shows.
 */
public interface IFlutterShowConfig {

    /**
     * Whether the workbench is the Flutter page.
     */
    boolean workBenchShow();
}
