/*
 * Supplies detection results to the presenter by creating an IDetectionService client from the
 * shared network singleton and returning that service's requestDetection observable, so the
 * request itself and its threading are defined by the service.
 */
package com.meituan.qcs.r.module.detection.ui;

import com.meituan.qcs.r.module.detection.model.DetectionResult;
import com.meituan.qcs.r.module.detection.service.IDetectionService;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DetectionRemoteDataSource implements DetectionContract.DetectionDataSource {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public rx.Observable<DetectionResult> requestDetection() {
        // When a patch is registered the patched observable is returned instead.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "94196a8b607d9662ad36872ba736116d", 4611686018427387904L)) {
            return (rx.Observable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "94196a8b607d9662ad36872ba736116d");
        }

        // A new service client is created on every call; nothing is cached here.
        IDetectionService detectionService = NetworkServiceSingleton.getInstance().create(IDetectionService.class);
        return detectionService.requestDetection();
    }
}
