/*
 * Gson-mapped response to stopping a recording. It has the same code, message, status, file id,
 * URL, key and nonce as VoiceInfo, plus the shutdown, relative and delay times and the end event.
 * Its status and end-event constants repeat those in VoiceInfo, so a change to one set must be
 * made to both to keep them in step.
 */
package com.meituan.qcs.r.module.xvoice.model;

import com.google.gson.annotations.SerializedName;

/**
 * @ClassName: VoiceStopInfo
 */
public class VoiceStopInfo {
    // 录音任务状态
    public static final int STATUS_CREATED = 1; // 已创建
    public static final int STATUS_RUNNING = 2; // 录音中
    public static final int STATUS_FINISHED = 3; // 录音完成

    // 录音结束事件
    public static final int END_EVENT_NORMAL = 1; // 正常结束
    /**
     * endEvent is a plain int, so a response can carry a code that has no constant here, such as
     * 2.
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

    /**
     * 关闭时间
     */
    @SerializedName("shutdownTime")
    public long shutdownTime;

    /**
     * 相对时间
     */
    @SerializedName("relativeTime")
    public long relativeTime;

    /**
     * 延迟时间
     */
    @SerializedName("delayTime")
    public long delayTime;

    /**
     * 结束事件
     */
    @SerializedName("endEvent")
    public int endEvent;

    /**
     * Unlike status, the four trailing numbers are printed without quotes.
     */
    @Override
    public String toString() {
        return "VoiceStopInfo{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", status='" + status + '\'' +
                ", voiceId='" + voiceId + '\'' +
                ", voiceStreamUrl='" + voiceStreamUrl + '\'' +
                ", key='" + key + '\'' +
                ", nonce='" + nonce + '\'' +
                ", shutdownTime=" + shutdownTime +
                ", relativeTime=" + relativeTime +
                ", delayTime=" + delayTime +
                ", endEvent=" + endEvent +
                '}';
    }
}
