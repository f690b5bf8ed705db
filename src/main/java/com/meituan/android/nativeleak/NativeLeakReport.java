/*
 * Native-leak form of LeakInfo, built from the last page, a reason, a virtual memory size in kB
 * and maps text. Callers fill in the public summary, allocationRecord and url afterwards. getLog
 * joins these into one text report, and getMessage returns the same lastPage as getLastPage.
 */
package com.meituan.android.nativeleak;

import android.text.TextUtils;

import com.meituan.android.memoryleakmonitor.LeakInfo;

public class NativeLeakReport extends LeakInfo {

    public static final String LEAK_TYPE = "native";
    private String lastPage;
    private String reason;
    private int vmSize;
    private String maps;

    public String summary;
    public String allocationRecord;
    /** Where the raw report was uploaded. */
    public String url;

    public NativeLeakReport(String lastPage, String reason, int vmSize, String maps) {
        this.lastPage = lastPage;
        this.reason = reason;
        this.vmSize = vmSize;
        this.maps = maps;
    }

    @Override
    public String getLastPage() {
        return lastPage;
    }

    @Override
    public String getMessage() {
        return lastPage;
    }

    @Override
    public String getLog() {
        // StringBuilder rejects a null string, so lastPage must not be null when getLog runs.
        StringBuilder sb = new StringBuilder(this.lastPage);
        sb.append("\n\n");
        sb.append("上报原因: ").append(reason).append("\n");
        sb.append("虚拟内存大小: ").append(vmSize).append("kB\n");
        sb.append("\n");
        sb.append("内存分配记录: ").append("\n");
        // The heading is always written, but the byte-unit line and the record appear only when
        // allocationRecord is non-empty.
        if (!TextUtils.isEmpty(allocationRecord)) {
            sb.append("单位：byte").append("\n");
            sb.append(allocationRecord).append("\n");
        }
        // A null summary is appended as the text "null".
        sb.append(summary).append("\n\n");
        if (!TextUtils.isEmpty(maps)) {
            sb.append("maps：").append("\n").append(maps);
        }
        return sb.toString();
    }

    @Override
    public String getLeakType() {
        return LEAK_TYPE;
    }

}
