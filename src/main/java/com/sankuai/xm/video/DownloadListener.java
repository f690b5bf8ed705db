/*
 * Callbacks through which VideoUploader.downloadAsync reports a download's progress and outcome.
 */
package com.sankuai.xm.video;

/**
 * 小视频下载回调；成功时 msg 为保存的文件路径
 */
public interface DownloadListener {

    void onProgress(int percent);

    void onSuccess(int res, String msg);

    void onFailure(int res, String msg);
}
