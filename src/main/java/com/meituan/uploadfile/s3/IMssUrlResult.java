package com.meituan.uploadfile.s3;

import android.support.annotation.Keep;

/**
 * Reply of the auth call: code 200 carries the signature of the string that was sent.
 */
@Keep
public class IMssUrlResult {

    public int code;

    public String sighedStr;
}
