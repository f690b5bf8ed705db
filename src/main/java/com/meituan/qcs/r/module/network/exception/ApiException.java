/*
 * An IOException subtype that carries an error's numeric code, message text and optional data and
 * extra strings. The constructors chain so that code is -1 unless a code is passed in.
 * formatErrorMessage returns msg, or a fixed default text when msg is empty.
 */
package com.meituan.qcs.r.module.network.exception;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.IOException;

public class ApiException extends IOException {
    private static final long serialVersionUID = 1L;
    public String msg;
    public int code;
    public String data;
    public String extra;

    /** Set where the error was already dealt with; the legacy screens then show nothing for it. */
    public boolean needIgnore;

    public ApiException() {
        // -1 is the code of every exception built without an explicit one, including the Throwable
        // constructor below.
        this.code = -1;
    }

    public ApiException(Throwable th) {
        super(th);
        this.code = -1;
    }

    public ApiException(int code, String message) {
        this(code, message, null);
    }

    public ApiException(int code, String message, String data) {
        // Runs the no-arg constructor first, so code is briefly -1 before being overwritten; msg
        // goes only into the field, so getMessage() stays null.
        this();
        this.msg = message;
        this.code = code;
        this.data = data;
    }

    public ApiException(int code, String message, String data, String extra) {
        this(code, message, data);
        this.extra = extra;
    }

    @Override
    public String toString() {
        // extra is not printed; super.toString() adds the class name and getMessage(), which is
        // null for the coded constructors.
        return "ApiException{" +
                "msg='" + msg + '\'' +
                ", code=" + code +
                ", data='" + data + '\'' +
                ", error ='" + super.toString() +
                "'}";
    }

    /**
     * 格式化错误信息
     */
    @NonNull
    public String formatErrorMessage() {
        // Both null and "" fall through to the default text, so the result is never null.
        return !TextUtils.isEmpty(msg) ? msg : "网络异常,请稍后重试";
    }

    public boolean isNeedIgnore() {
        return this.needIgnore;
    }
}
