/*
 * Gson-mapped result carrying a recording file id, its stream URL, a key and a nonce. Each field
 * maps to the JSON name in its annotation, and toString prints all four.
 */
package com.meituan.qcs.r.module.xvoice.model;

import com.google.gson.annotations.SerializedName;

/**
 * @ClassName : UploadVoiceBean
 */
public class UploadVoiceBean {

    /**
	 * 录音文件id
	 */
    @SerializedName("voiceId")
    public String voiceId;

    /**
	 * 录音文件URL
	 */
    @SerializedName("voiceStreamUrl")
    public String voiceStreamUrl;

	@SerializedName("key")
	public String key;

	@SerializedName("nonce")
	public String nonce;

    @Override
    public String toString() {
        return "UploadVoiceBean{" +
                "voiceId='" + voiceId + '\'' +
                ", voiceStreamUrl='" + voiceStreamUrl + '\'' +
				", key='" + key + '\'' +
				", nonce='" + nonce + '\'' +
				'}';
    }
}
