/*
 * Describes a download of objectName to localPath, optionally limited to a byte range, and marks
 * itself as a download through the inherited isDownload flag.
 */
package com.meituan.android.mss.download;

import com.meituan.android.mss.net.MssBaseRequest;

public class DownloadRequest extends MssBaseRequest {

     public RangeHeader range;

     public DownloadRequest(String localPath, String objectName) {
         this(localPath, objectName, null);
     }

    public DownloadRequest(String localPath, String objectName, RangeHeader range) {
        this.localPath = localPath;
        this.objectName = objectName;
        this.range = range;
        isDownload = true;
    }
}
