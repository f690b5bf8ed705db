package com.meituan.msi.bean;

/** Stand-in for the MSI SDK's task progress (bytes done of total, percent). */
public class ProgressInfo {

    public String taskId;

    public long progress;

    public long totalSize;

    public double percent;
}
