/*
 * File-level download steps: cache path, fetch, length check, move into place, cache removal.
 */
package com.sankuai.xm.file.transfer.download;

public interface DownloadOperations {
    boolean checkFileLength();

    boolean downloadFile();

    boolean finishDownload();

    boolean removeCache();

    boolean resolveCachePath();
}
