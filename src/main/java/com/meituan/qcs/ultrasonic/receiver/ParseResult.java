/*
 * Holds the evaluation values of one parse attempt as public fields and turns them into a one-line
 * summary for logs.
 */
package com.meituan.qcs.ultrasonic.receiver;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 解析结果的评估参数
 */
public class ParseResult {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int[] resCodeArray;

    public boolean perfectResult;

    /**
     * 解析数据的预期长度
     */
    public int expectedLength;

    public boolean versionMatch;

    /**
     * CRC 余数
     */
    public int crcRemainder;

    public boolean crcMatch;

    public String describe() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "17ebf86bd090f70fb9b2c785afa24386", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "17ebf86bd090f70fb9b2c785afa24386");
        }
        StringBuilder describe = new StringBuilder();
        // Only the array length is written, not its contents; a null array shows as size 0.
        describe.append("resCodeArray size:").append(resCodeArray != null ? resCodeArray.length : 0).append(",");
        describe.append("isPerfectResult:").append(perfectResult).append(",");
        describe.append("expectedLength:").append(expectedLength).append(",");
        describe.append("versionMatch:").append(versionMatch).append(",");
        // Keys such as cRCRemender keep this exact spelling, and anything matching on the summary
        // text depends on it.
        describe.append("cRCRemender:").append(crcRemainder).append(",");
        describe.append("cRCMatch:").append(crcMatch);
        return describe.toString();
    }
}
