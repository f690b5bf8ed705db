/*
 * Callbacks through which VideoUploader's uploads report progress, then success or failure.
 */
package com.sankuai.xm.video;

/**
 * 小视频上传回调
 */
public interface UploadListener {

    void onProgress(int percent);

    void onSuccess(int res, String videoUrl, String staticPicUrl);

    void onFailure(int res, String msg);
}
