/*
 * Holds what one upload needs: the short file name used for the counters, the full local path, the
 * object key and the StringBuilder the key was built from. NetworkStateChangeReceiver creates one
 * for each queued file.
 */
package com.meituan.uploadfile.receiver;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Description
 * <p>
 * 上传任务类：封装文件名、全路径、上传对象名等上传所需的信息
 */

public class UploadTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String fileName;
    public StringBuilder pathBuilder;
    public String filePath;//全路径
    public String objectName;


    public UploadTask(String fileName, String filePath, StringBuilder pathBuilder, String objectName) {
        this.fileName = fileName;
        this.pathBuilder = pathBuilder;
        this.filePath = filePath;
        this.objectName = objectName;
    }
}
