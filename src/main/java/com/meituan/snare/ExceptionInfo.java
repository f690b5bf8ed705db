package com.meituan.snare;

/**
 * One exception report: its type (1 Java exception, 2 JNI exception), its message, the app's
 * version, the extra info of the handler's provider and the handler's data.
 */
public class ExceptionInfo {

    public final int type;
    public final String message;
    public final String appVersion;
    public final ExtraInfo extraInfo;
    public final String data;

    public ExceptionInfo(int type, String message, String appVersion, ExtraInfo extraInfo, String data) {
        this.type = type;
        this.message = message;
        this.appVersion = appVersion;
        this.extraInfo = extraInfo;
        this.data = data;
    }
}
