/*
 * Gson-mapped response for a recording task, holding a return code and message, the task status,
 * and the file id, stream URL, key and nonce. The STATUS constants number the task states in
 * order: created, running, finished. No field of this class reads the END_EVENT constants.
 */
package com.meituan.qcs.r.module.xvoice.model;

import com.google.gson.annotations.SerializedName;

/**
 * @ClassName: VoiceInfo
 */
public class VoiceInfo {
    // 录音任务状态
    public static final int STATUS_CREATED = 1; // 已创建
    public static final int STATUS_RUNNING = 2; // 录音中
    public static final int STATUS_FINISHED = 3; // 录音完成

    // 录音结束事件
    public static final int END_EVENT_NORMAL = 1; // 正常结束
    /**
     * The end-event values skip 2.
     */
    public static final int END_EVENT_TIMEOUT = 3; //超时

    /**
	 * 业务接口返回码
	 */
	@SerializedName("code")
	public int code;

    /**
	 * 返回信息
	 */
    @SerializedName("msg")
    public String msg;

    /**
	 * 录音任务状态status
	 */
    @SerializedName("status")
    public int status;

    /**
     * 录音文件id
     */
    @SerializedName("voiceId")
    public String voiceId;

    /**
     * 文件链接
     */
    @SerializedName("voiceStreamUrl")
    public String voiceStreamUrl;

    @SerializedName("key")
    public String key;

    @SerializedName("nonce")
    public String nonce;

    public String extraInfo; //额外的信息, 不参与序列化

    @Override
    public String toString() {
        return "VoiceInfo{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", status='" + status + '\'' +
                ", voiceId='" + voiceId + '\'' +
                ", voiceStreamUrl='" + voiceStreamUrl + '\'' +
                ", key='" + key + '\'' +
                ", nonce='" + nonce + '\'' +
                '}';
    }
}
