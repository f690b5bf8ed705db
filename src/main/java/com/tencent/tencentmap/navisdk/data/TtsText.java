/*
 * Holds one voice broadcast item as a type, a text and a sound path.
 */
package com.tencent.tencentmap.navisdk.data;

public class TtsText {

    /**
     * 播报类型
     */
    public int type;

    /**
     * 播报文本内容
     */
    public String text;

    /**
     * 播报声音路径
     */
    public String path;
}
