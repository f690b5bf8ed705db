package com.meituan.android.mss.net;

import java.util.List;

/**
 * What every storage request names: the bucket and object, extra headers, and for a download the
 * local file. The request type picks the storage service (S3Plus, or the Venus image service).
 */
public class MssBaseRequest {

    public enum RequestType {
        S3Plus,
        Venus
    }

    public String bucketName;
    public String objectName;
    public String localPath;
    public boolean isDownload;
    public boolean multipart;
    /** Extra headers: each entry's access key is the header name, its secret key the value. */
    public List<Credentials> headerList;
}
