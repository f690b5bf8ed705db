/*
 * Declares the detection screen's contract: a data source returning results as an RxJava
 * Observable, a presenter that starts a detection run, and a view that displays the result.
 */
package com.meituan.qcs.r.module.detection.ui;

import com.meituan.qcs.rider.module.base.BasePresenter;
import com.meituan.qcs.rider.module.base.BaseView;
import com.meituan.qcs.r.module.detection.model.DetectionResult;

public interface DetectionContract {

    interface DetectionDataSource {
        rx.Observable<DetectionResult> requestDetection();
    }

    interface DetectionPresenter extends BasePresenter<DetectionView> {
        void startDetection();
    }

    interface DetectionView extends BaseView {
        void showDetection(DetectionResult detectionResult);
    }

}
