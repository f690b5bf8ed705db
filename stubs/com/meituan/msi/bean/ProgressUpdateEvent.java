package com.meituan.msi.bean;

/** Stand-in for the MSI SDK's upload/download progress event (bytes sent of expected, percent). */
public class ProgressUpdateEvent {

    public String taskId;

    public long totalBytesSent;

    public long totalBytesExpectedToSend;

    public long progress;
}
