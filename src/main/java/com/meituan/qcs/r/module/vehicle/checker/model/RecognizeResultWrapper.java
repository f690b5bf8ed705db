/*
 * Extends the scanner library's RecognizeResult so that a recognition result can carry a
 * ResultInfo with a downgrade flag, an image URL and a plate number.
 */
package com.meituan.qcs.r.module.vehicle.checker.model;

import android.support.annotation.Keep;

import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 识别结果结构体，封装识别信息结构
 */
@Keep
public class RecognizeResultWrapper extends RecognizeResult {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Keep
    public static class ResultInfo {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 是否降级
         */
        public boolean isDowngrade;

        /**
         * 图片地址
         */
        public String imageUrl;

        /**
         * 车牌号
         */
        public String vehiclePlateNum;

        /**
         * Stores the three values as given, with no null checks.
         */
        public ResultInfo(boolean isDowngrade, String imageUrl, String vehiclePlateNum) {
            this.isDowngrade = isDowngrade;
            this.imageUrl = imageUrl;
            this.vehiclePlateNum = vehiclePlateNum;
        }
    }

    public ResultInfo resultInfo;

    /**
     * The implicit super() call needs RecognizeResult to have an accessible no-argument
     * constructor; the ResultInfo reference is kept as passed and may be null.
     */
    public RecognizeResultWrapper(ResultInfo resultInfo) {
        this.resultInfo = resultInfo;
    }
}
