/*
 * Keeps one recording task's ids, stream URL, key, nonce and expected stop time in a form that can
 * be stored as a string. toJson writes the fields through org.json. fromJson rebuilds a task from
 * that text with the six-argument constructor, so the field names used in the two methods must
 * stay identical.
 */
package com.meituan.qcs.r.module.xvoice.model;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Stored form of a recording task. toJson and fromJson round-trip when voiceId, voiceStreamUrl
 * and orderId are non-null; key and nonce may be null.
 */
public class VoiceTaskInfo {
    public String voiceId;
    public String voiceStreamUrl;
    public String orderId;
    public String key;
    public String nonce;
    public long expectedStopTime; //预计录音任务结束的时间点

    /**
     * Leaves key and nonce null and expectedStopTime at 0.
     */
    public VoiceTaskInfo(String orderId, String voiceId, String voiceStreamUrl) {
        this.voiceId = voiceId;
        this.voiceStreamUrl = voiceStreamUrl;
        this.orderId = orderId;
    }

    public VoiceTaskInfo(String orderId, String voiceId, String voiceStreamUrl, String key, String nonce, long expectedStopTime) {
        this(orderId, voiceId, voiceStreamUrl);
        this.key = key;
        this.nonce = nonce;
        this.expectedStopTime = expectedStopTime;
    }

    /**
     * JSONObject.put with a null value removes the name, which is how null fields disappear from
     * the output.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("voiceId", voiceId);
            jsonObject.put("voiceStreamUrl", voiceStreamUrl);
            jsonObject.put("orderId", orderId);
            jsonObject.put("key", key);
            jsonObject.put("nonce", nonce);
            jsonObject.put("expectedStopTime", expectedStopTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * A missing key or nonce, such as one dropped by toJson, is read back as null. An empty
     * string, malformed JSON, or any other missing field returns null.
     */
    public static VoiceTaskInfo fromJson(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        VoiceTaskInfo voiceTaskInfo = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // getString coerces non-string values, so an orderId stored as the number 42 reads
            // back as "42". expectedStopTime goes through getLong, which also accepts a numeric
            // string.
            voiceTaskInfo = new VoiceTaskInfo(
                    jsonObject.getString("orderId"),
                    jsonObject.getString("voiceId"),
                    jsonObject.getString("voiceStreamUrl"),
                    jsonObject.isNull("key") ? null : jsonObject.getString("key"),
                    jsonObject.isNull("nonce") ? null : jsonObject.getString("nonce"),
                    jsonObject.getLong("expectedStopTime"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return voiceTaskInfo;
    }

    @Override
    public String toString() {
        return "RecordInfo{" +
                "voiceId='" + voiceId + '\'' +
                ", voiceStreamUrl='" + voiceStreamUrl + '\'' +
                ", orderId='" + orderId + '\'' +
                ", key='" + key + '\'' +
                ", nonce='" + nonce + '\'' +
                ", expectedStopTime=" + expectedStopTime +
                '}';
    }
}
