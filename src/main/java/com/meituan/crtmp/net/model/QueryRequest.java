/*
 * Gson model holding the voice id that is sent as the body of a stream query.
 */
package com.meituan.crtmp.net.model;

import com.google.gson.annotations.SerializedName;

public class QueryRequest {

    @SerializedName("voiceId")
    public String voiceId;

    public QueryRequest(String voiceId) {
        this.voiceId = voiceId;
    }

}
