/*
 * Builds an MssFileBean for one recorded audio file, taking its time range and encryption flag
 * from the file name.
 */
package com.meituan.mss;

import android.support.annotation.Nullable;

public class MssFileBean {
    public String streamId;
    public String subId;
    public String filePath;
    public long beginTime;
    public long endTime;
    public boolean encrypt;

    /**
     * @param streamId 流id
     * @param subId    子频道流id
     * @param filepath 文件路径
     */
    public static MssFileBean create(String streamId, @Nullable String subId, String filepath, String filename) {
        MssFileBean fileBean = new MssFileBean();

        fileBean.filePath = filepath;
        fileBean.streamId = streamId;
        fileBean.subId = subId;

        try {
            // Names are read as "begin_end[_encrypt].aac": "100_200_encrypt.aac" gives beginTime
            // 100, endTime 200 and encrypt true; replace removes every ".aac" in the name.
            filename = filename.replace(".aac", "");
            String[] array = filename.split("_");
            if ((array != null && array.length >= 2)) {
                fileBean.beginTime = Long.parseLong(array[0]);
                fileBean.endTime = Long.parseLong(array[1]);
                fileBean.encrypt = array.length >= 3 && "encrypt".equals(array[2]);
                return fileBean;
            }
            // A name with fewer than two parts still yields a bean with zero times and encrypt
            // false; only a non-numeric time yields null.
            return fileBean;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
