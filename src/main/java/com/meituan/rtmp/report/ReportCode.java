/*
 * Holds numeric report codes as int constants whose values match the numbers in their names.
 * Nothing here maps them to meanings or limits which values a reporter may send.
 */
package com.meituan.rtmp.report;

import com.meituan.robust.ChangeQuickRedirect;

public class ReportCode {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final static int CODE_101 = 101;
    public final static int CODE_102 = 102;
    public final static int CODE_103 = 103;

    public final static int CODE_120 = 120;
    public final static int CODE_121 = 121;
    public final static int CODE_122 = 122;
    public final static int CODE_123 = 123;
    public final static int CODE_124 = 124;
    public final static int CODE_125 = 125;
    public final static int CODE_126 = 126;
    /**
     * CODE_1010 is listed among the 12x codes; its place in this list implies no numeric order.
     */
    public final static int CODE_1010 = 1010;
    public final static int CODE_127 = 127;

    public final static int CODE_201 = 201;
    public final static int CODE_202 = 202;
    public final static int CODE_203 = 203;
    public final static int CODE_204 = 204;
    public final static int CODE_205 = 205;
    public final static int CODE_206 = 206;
    public final static int CODE_207 = 207;

}
