package com.meituan.android.edfu.cardscanner.maskview;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.meituan.android.edfu.cardscanner.presenter.InspectPresenter;
import com.meituan.android.edfu.cardscanner.presenter.RawImagePresenter;

public interface MaskViewFactory {

    // 创建MaskView
    MaskView createMaskView(FragmentActivity activity, ViewGroup container, InspectPresenter presenter, int cameraType, String transactionId);

    /**
     * Counterpart of createMaskView for the raw-image scan flow; returns a RawImageMaskView driven by a
     * RawImagePresenter.
     */
    RawImageMaskView createScanMaskView(FragmentActivity activity, ViewGroup container, RawImagePresenter presenter, int scannerType, String transactionNo);

}
