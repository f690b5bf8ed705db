package com.meituan.android.yoda.retrofit;

import java.io.Serializable;
import java.util.List;

/**
 * A verification error as the Yoda screens hand it to their listeners: the server's (or the SDK's
 * own) code and message, the request code to go on with, tip icons, and whether the user already
 * saw it (YODErrorUserInteractionKey = 1). Sent in an Intent as a Serializable extra.
 */
public class Error implements Serializable {
    private static final long serialVersionUID = 1L;

    public int code;
    public String message;
    public String requestCode;
    public List<String> icons;
    public int YODErrorUserInteractionKey;

    public Error(int code) {
        this.code = code;
    }

    public Error(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "Error{code=" + code + ", message=" + message + ", requestCode=" + requestCode + "}";
    }
}
