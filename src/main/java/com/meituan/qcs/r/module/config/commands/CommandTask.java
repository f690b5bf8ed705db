/*
 * Names the remote command keys; CommandDispatcher looks tasks up by these and runs them directly.
 */
package com.meituan.qcs.r.module.config.commands;

public interface CommandTask extends Runnable {
    String FILE_DETECT = "file_detect";
    String CLEAN_DATA = "clean_data";
    String CLEAN_EXTERNAL_DATA = "clean_external_data";
}
