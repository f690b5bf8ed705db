/*
 * Declares what a checker presenter can ask the screen to do: set status and progress, show
 * frames, previews, tips, priority-tagged toasts and errors, switch between scanning and loading,
 * dismiss, and report a stop with a reason, success flag, certificate string and extra data.
 */
package com.meituan.qcs.r.module.vehicle.checker.view;

import android.content.Context;

import com.meituan.android.edfu.edfucamera.argorithm.RawImage;
import com.meituan.qcs.r.module.vehicle.checker.base.report.LogReporter;
import com.meituan.qcs.r.module.vehicle.checker.view.widget.VCToast;

/**
 * CheckerView.java
 * 定义 Checker View 的接口定义
 */
public interface CheckerView {

    Context getContext();

    void setStatus(int status);

    void showFrame(RawImage rawImage);

    void showPreview(RawImage rawImage);

    void showTip(int tip, String detail);

    void showTipRes(int resId);

    /**
     * Priority uses the VCToast.Priority values, the same ones VCToast.showToastWithTag takes
     * together with a tag string.
     */
    void showToast(String toast, @VCToast.Priority int priority, String tag);

    void showToastRes(int resId, @VCToast.Priority int priority, String tag);

    void showError(int error);

    void setProgress(int progress);

    void showScanning();

    void hideLoading();

    void dismiss();

    void reportStop(@LogReporter.StopReason String reason, boolean success, String cert, String extra);
}
