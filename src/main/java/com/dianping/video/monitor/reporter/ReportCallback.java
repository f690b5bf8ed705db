/*
 * A single-method callback that receives a TranscodeReport to deliver.
 */
package com.dianping.video.monitor.reporter;

/**
 * Reporter
 */
public interface ReportCallback {

    void report(final TranscodeReport info);
}
