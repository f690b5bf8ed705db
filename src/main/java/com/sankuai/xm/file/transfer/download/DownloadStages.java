/*
 * Boolean lifecycle stages that AbstractDownloadTask runs in sequence for one transfer.
 */
package com.sankuai.xm.file.transfer.download;

public interface DownloadStages {
    boolean finish();

    boolean initialize();

    boolean prepare();

    boolean shouldTransfer();

    boolean transfer();

    boolean verifyResult();
}
