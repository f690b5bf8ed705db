/*
 * Outcome of a video upload as an immutable value; which constructor built it decides which fields
 * are set.
 */
package com.sankuai.xm.video;

/**
 * 小视频上传结果：成功时带视频和封面地址，失败时带错误码和信息
 */
public class UploadResult {
    private final int res;
    private final String msg;
    private final String videoUrl;
    private final String staticPicUrl;

    public UploadResult(String videoUrl, String staticPicUrl) {
        // A success always carries VideoConstants.CODE_SUCCESS and a null message.
        this.res = VideoConstants.CODE_SUCCESS;
        this.msg = null;
        this.videoUrl = videoUrl;
        this.staticPicUrl = staticPicUrl;
    }

    public UploadResult(int res, String msg) {
        this.res = res;
        this.msg = msg;
        // A failure leaves both addresses null, so they are non-null only after the success
        // constructor.
        this.videoUrl = null;
        this.staticPicUrl = null;
    }

    public int getRes() {
        return res;
    }

    public String getMsg() {
        return msg;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getStaticPicUrl() {
        return staticPicUrl;
    }
}
