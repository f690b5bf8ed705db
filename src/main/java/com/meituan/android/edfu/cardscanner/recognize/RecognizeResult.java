/*
 * Plain data holder for one recognition outcome: the source image, the returned payload, the
 * business id, a return code and a message. The recognize tasks fill it field by field and hand it
 * to RecognizeCallback.onRecognized.
 */
package com.meituan.android.edfu.cardscanner.recognize;

import android.graphics.Bitmap;
import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 识别结果实体
 */
@Keep
public class RecognizeResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Bitmap image;// 原图
    /**
     * Untyped: the network tasks store the server's result body here unparsed. Error results leave
     * it null.
     */
    public Object recResult;// 识别结果
    public int type;//类型(业务id)
    public int code;//返回码
    public String message;//信息

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4bce0f78770593b9bb226f334f479861", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4bce0f78770593b9bb226f334f479861");
        }
        return "RecognizeResult{" +
                "image=" + image +
                ", recResult=" + recResult +
                ", type=" + type +
                ", code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
