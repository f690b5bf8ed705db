/*
 * Upload and download of short videos. uploadAsync and downloadAsync report only through their
 * listeners, while upload also returns its outcome as an UploadResult.
 */
package com.sankuai.xm.video;

/**
 * 小视频上传下载接口
 */
public interface VideoUploader {

    void uploadAsync(String token, String vpath, long vduration, long videoKbps, int width, int height, UploadListener listener);

    UploadResult upload(String token, String vpath, long vduration, long videoKbps, int width, int height, UploadListener listener);

    void downloadAsync(String vurl, String vpath, DownloadListener listener);
}
