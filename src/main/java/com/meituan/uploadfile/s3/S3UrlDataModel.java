/*
 * Request body for the auth calls; Gson writes the sign field under the JSON key "url".
 */
package com.meituan.uploadfile.s3;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class S3UrlDataModel {
    @SerializedName("url")
    public String sign;

    public S3UrlDataModel(String sign) {
        this.sign = sign;
    }
}
