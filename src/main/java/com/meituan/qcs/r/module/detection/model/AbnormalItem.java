/*
 * Gson-mapped record of one abnormal finding within a check: a key for the kind of problem, a
 * display message and an optional url. The string constants are the known key values. The builders
 * in DetectionCheckItem and DetectionResult create instances, and buildAbnormalResult leaves both
 * key and url null.
 */
package com.meituan.qcs.r.module.detection.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 *
 * 单项检测目标
 *
 */
public class AbnormalItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String HEARTBEAT = "HEARTBEAT";       // 心跳异常
    /**
     * Unlike its neighbours, POSITION carries no note, but it is another value for key.
     */
    public static final String POSITION = "POSITION";
    public static final String ACCURACY = "ACCURACY";         // 定位不准异常
    public static final String PERMISSION = "PERMISSION";       // 权限关闭
    public static final String GPS = "GPS";                  // GPS关闭
    public static final String NETWORK = "NETWORK";           // 断网

    /**
     * The annotation, not the Java field name, ties each field to its JSON key.
     */
    @SerializedName("key")
    public String key;

    @SerializedName("message")
    public String message;

    @SerializedName("url")
    public String url;


    /**
     * Stores the arguments unchanged and accepts null for each of them.
     */
    public AbnormalItem(String key, String message, String url) {
        if (!PatchProxy.isSupport(new Object[]{key, message, url}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            this.key = key;
        this.message = message;
        this.url = url;
        } else {
            PatchProxy.accessDispatch(new Object[]{key, message, url}, this, changeQuickRedirect, false, "");
        }
    }

    @Override
    public String toString() {
        // Null fields print inside the quotes, e.g. a null key shows as key='null'.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "") : "AbnormalItem{" +
                "key='" + key + '\'' +
                ", message='" + message + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
